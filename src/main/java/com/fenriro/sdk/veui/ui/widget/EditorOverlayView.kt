package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.editor.EffectViewCallback
import app.editor.ObjectEffectController
import app.editor.OverlayActionHandler
import app.editor.OverlayCallback
import app.editor.OverlayMode
import app.editor.OverlaySeekBarListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.LibraryAdapter
import app.editor3.EffectAdapter
import app.editor3.EffectsData
import app.editor6.AdjustTrackData
import app.editor6.AdjustTrackDurations
import app.editor6.EffectMode
import app.editor9.TimeLineEntryPosition
import app.effects7.ImageLoading
import app.gallery3.AdvancedAudioVolumeParams
import app.gallery3.CheckableData
import app.ui.binding2.VideoEditorBinding
import app.viewport.ScreenViewport
import com.circliva.circliva.R
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import java.util.Stack
import overlay.CloseButtonState

/**
 * The first editor's screen (fragment_editor hosts it): the player surface, the timeline, the
 * track cut with its volume and speed bars, and the tool panels of [binding]. The fragment feeds it
 * the view model's values through the setters; the user's requests go to [callback].
 * [viewState] names the open tool (100 none, 101 effects, 102 and 103 the timeline effects, 106
 * interactions, 108 objects, 109 auto-cut, 110 sound).
 */
class EditorOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField val binding: VideoEditorBinding = VideoEditorBinding.bind(inflate(context, R.layout.view_video_editor, this))

    /** Gets the requests made on this view; the editor's bridge. */
    var callback: OverlayCallback? = null
        private set

    var viewState = 100
        private set

    fun getBinding(): VideoEditorBinding = binding

    /** The fragment hands in its bridge when the view is made, and null when the view goes. */
    fun setCallback(callback: OverlayCallback?) {
        this.callback = callback
    }

    /** Set while an effect is being applied on the timeline; undo waits for it to end. */
    var isEffectApplying = false
        private set

    /** Time of the last click let through; clicks closer than the click throttle's interval are dropped. */
    var lastClickTime = 0L

    /** Loads the auto-cut track's cover into [binding]'s info panel; the fragment hands it in. */
    var coverLoader: ImageLoading? = null
        private set

    fun setImageLoader(loader: ImageLoading) {
        coverLoader = loader
        effectsAdapter.imageLoader = loader
        filtersAdapter.config = loader
    }

    val surfaceHolder: SurfaceHolder
        get() = binding.surface.holder

    var actionsState: EffectMode? = null
        private set
    var effects: EffectsData? = null
        private set

    /**
     * The open timeline tool's effects (102 visual, 103 time effects, 108 masks) as effect views, whose touches go to
     * [effectViewCallback]; emptied when the tools' footer comes back (EditorBindingAction case 5).
     */
    @JvmField
    val effectsAdapter = EffectAdapter(app.editor3.ItemDiffCallback(1) as DiffUtil.ItemCallback<Any>)

    /** The colour filters (101), whose taps go to [effectViewCallback]; the checked one is the applied filter. */
    @JvmField
    val filtersAdapter = LibraryAdapter(R.layout.item_camera_effect)
    var colorEffects: List<*> = emptyList<Any>()
        private set
    var objectEffects: Set<Float> = emptySet()
        private set
    var thumbs: List<CheckableData<*>> = emptyList()
        private set
    var autoCutTracks: List<*> = emptyList<Any>()
        private set

    init {
        // The bars, each with the action OverlaySeekBarListener gives it: the speed bar sets the colour filter's
        // intensity (0), the opacity bar the video's own sound (1: the player's message 15, and the store's video
        // volume), the volume bar the music (2). Each shows in the tool that uses it (setState).
        binding.speedSeekBar.setOnSeekBarChangeListener(OverlaySeekBarListener(0, this, binding))
        binding.opacitySeekBar.setOnSeekBarChangeListener(OverlaySeekBarListener(1, this, binding))
        binding.volumeSeekBar.setOnSeekBarChangeListener(OverlaySeekBarListener(2, this, binding))
        // The actions row's tools ask the bridge through OverlayActionHandler's actions: the visual effects (1: tool
        // state 102, request 2001), captions (2), interactions (3: state 106), auto-cut (5: the clipping screen), masks
        // (6: state 108, request 1001), time effects (7: state 103, request 2002), the music editor (9) and export (10);
        // the blur editor (4), the colour filters (8: state 101, request 1000), the stickers (12) and the text (15) editors.
        // The toolbar's sound button opens the sound bars (20: state 110, request 2006), the clip cover adjusts the clips
        // in the trimmer (17).
        val actions = binding.actions.binding
        actions.visualEffectsBtn.onClickAction(1)
        actions.captionsBtn.onClickAction(2)
        actions.interactionsBtn.onClickAction(3)
        actions.blurEffectsBtn.onClickAction(4)
        actions.autoCutBtn.onClickAction(5)
        actions.maskEffectsBtn.onClickAction(6)
        actions.timeEffectsBtn.onClickAction(7)
        actions.lutsEffectsBtn.onClickAction(8)
        actions.musicBtn.onClickAction(9)
        actions.nextButton.onClickAction(10)
        actions.stickersBtn.onClickAction(12)
        actions.textBtn.onClickAction(15)
        binding.clipCover.onClickAction(17)
        binding.muteButton.onClickAction(20)
        // The playback controller's buttons (play and pause, undo, done) and the timeline's seek and thumbnails.
        binding.playback.callback = app.wrapper2.ViewDelegate(this, 3)
        binding.timeline.actionCallback = flutter.bridge.ChannelHandler(this, 3)
        binding.filters.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setState(viewState)
    }

    private fun View.onClickAction(action: Int) {
        val handler = OverlayActionHandler(this@EditorOverlayView, action)
        setOnClickListener { handler(null) }
    }

    fun setState(state: Int) {
        viewState = state
        // The effects list shows the open tool's effects: the colour filters, or the timeline tool's effects.
        val list = if (state == 101) filtersAdapter else effectsAdapter
        if (binding.filters.adapter !== list) binding.filters.adapter = list
        binding.filters.visibility = if (state in listOf(101, 102, 103, 108)) View.VISIBLE else View.GONE
        val intensity = if (state == 101) View.VISIBLE else View.GONE
        val sound = if (state == 110) View.VISIBLE else View.GONE
        binding.speedSeekBar.visibility = intensity
        binding.speedValue.visibility = intensity
        listOf(binding.opacitySeekBar, binding.opacityLabel, binding.opacityValue, binding.volumeSeekBar,
            binding.volumeLabel, binding.speedLabel).forEach { it.visibility = sound }
        invalidate()
    }

    /**
     * Goes back to no open tool (100) when the tool the user left closes: the fragment calls it when the
     * interactions picker is cancelled (onLaunched) and when the effects editor's changes are dropped, at once
     * when none is unsaved or after the reset is confirmed.
     */
    fun closeTool() = setState(100)

    fun applyActionsState(state: EffectMode) {
        actionsState = state
        invalidate()
    }

    fun setDuration(duration: Int) = binding.timeline.setDuration(duration)

    fun setProgressPosition(position: Int) = binding.timeline.setProgressPosition(position)

    fun setThumbsMeta(meta: ResultVideoThumbsMeta) = binding.timeline.setThumbsMeta(meta)

    fun setScreenViewport(viewport: ScreenViewport) {
        binding.board.screenViewport = viewport
    }

    @Suppress("UNCHECKED_CAST")
    fun setEffectsHistory(history: Stack<*>) {
        binding.timeline.effectsHistory = history as Stack<ArrayList<TimeLineEntryPosition>>
    }

    /** Takes back the timeline effect applied last: the history's top goes and the one below shows. */
    fun undoTimelineEffect() {
        val history = binding.timeline.effectsHistory
        if (history.isNotEmpty()) history.pop()
        binding.timeline.effectsHistory = history
    }

    fun setEffectApplying(applying: Boolean) {
        isEffectApplying = applying
    }

    fun setEffects(data: EffectsData) {
        effects = data
        effectsAdapter.submitList(data.effects) { if (data.scrollToFirst) binding.filters.scrollToPosition(0) }
        invalidate()
    }

    fun setColorEffects(list: List<*>) {
        colorEffects = list
        @Suppress("UNCHECKED_CAST")
        filtersAdapter.submitList(list as List<Any>)
        invalidate()
    }

    fun setObjectEffects(positions: Set<Float>) {
        objectEffects = positions
        invalidate()
    }

    fun setThumbs(list: List<CheckableData<*>>) {
        thumbs = list
        invalidate()
    }

    fun setAutoCutTracks(list: List<*>) {
        autoCutTracks = list
        invalidate()
    }

    fun setMusicListAndScrollToTop(list: List<*>) {
        setAutoCutTracks(list)
        binding.clips.scrollToPosition(0)
    }

    @Suppress("UNCHECKED_CAST")
    fun setSoundWave(wave: List<*>) = binding.trackCut.setSoundWave(wave as List<Float>)

    fun setTrackPlaybackPosition(positionMs: Long) = binding.trackCut.setPlaybackPosition(positionMs)

    fun setAdjustTrackData(data: AdjustTrackData) = binding.trackCut.scrollToTimeMs(data.startPosition)

    fun setAdjustTrackDurations(durations: AdjustTrackDurations) {
        binding.leftText.text = durations.timeStart
        binding.rightText.text = durations.trackDuration
    }

    /** The video's own sound on the opacity bar, the added music on the volume bar; each usable only when there. */
    fun setRecommendedSoundsVolume(params: AdvancedAudioVolumeParams) {
        binding.opacitySeekBar.isEnabled = params.originalAvailable
        binding.opacitySeekBar.progress = params.originalVolume
        binding.volumeSeekBar.isEnabled = params.additionalAvailable
        binding.volumeSeekBar.progress = params.additionalVolume
    }

    // The tools that the actions row offers, as the fragment sets them from the editor config.
    fun setSupportsConfigView(supports: Boolean) = binding.actions.setSupportsConfigView(supports)

    fun setSupportsTimeEffects(supports: Boolean) = binding.actions.setSupportsTimeEffects(supports)

    fun setSupportsVisualEffects(supports: Boolean) = binding.actions.setSupportsVisualEffects(supports)

    fun setSupportsMaskEffects(supports: Boolean) = binding.actions.setSupportsMaskEffects(supports)

    fun setSupportsMusicMixer(supports: Boolean) = binding.actions.setSupportsMusicMixer(supports)

    fun setSupportsColorEffects(supports: Boolean) = binding.actions.setSupportsColorEffects(supports)

    fun setSupportsTextOnVideo(supports: Boolean) = binding.actions.setSupportsTextOnVideo(supports)

    fun setSupportsInteractions(supports: Boolean) = binding.actions.setSupportsInteractions(supports)

    /** The row's one stickers button. */
    fun setSupportsStickersInteractions(supports: Boolean) = binding.actions.setSupportsStickers(supports)

    fun setSupportsBlurEffects(supports: Boolean) = binding.actions.setSupportsBlurEffects(supports)

    fun setSupportsAutoCut(supports: Boolean) = binding.actions.setSupportsAutoCut(supports)

    /** The board's moves, selections and edits of object effects go to [callback]. */
    fun setBoardCallback(callback: ObjectEffectController?) = binding.board.setOnActionCallback(callback)

    /** Shows [text] as the hint, or hides the hint when there is none. */
    fun showHint(text: String?) {
        binding.hint.text = text
        binding.hint.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    /** Dismisses the hint (OverlayActionHandler action 23), as [showHint] does with no text. */
    fun hideHint() = showHint(null)

    /** Shows or hides the colour filters' list, as the colour filters' tool (OverlayActionHandler action 8) opens it. */
    fun showFilters(show: Boolean) {
        binding.filters.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Shows or hides the wait dialog while saving, the loading indicator while loading. */
    fun showProgress(show: Boolean, mode: OverlayMode) {
        val view = if (mode == OverlayMode.SAVING) binding.waitDialog else binding.loadingIndicator
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Writes a bar's progress into its label. */
    fun setProgressLabel(label: TextView, progress: Int) {
        label.text = progress.toString()
    }

    /** Enables the playback controls once the player is prepared (VideoEditorFragment), and disables them on reset. */
    fun setControlsEnabled(enabled: Boolean) {
        binding.playback.isEnabled = enabled
        binding.playButton.isEnabled = enabled
    }

    /** Enables the timeline once the player is prepared, and disables it on reset, as [setControlsEnabled] does the controls. */
    fun setTimelineEnabled(enabled: Boolean) {
        binding.timeline.isEnabled = enabled
    }

    /**
     * Whether a recommended sound goes onto the video as its music (the view model's autoCutEnabled, which
     * OverlayActionHandler action 22 hands in); null until known.
     */
    @JvmField
    var autoCutEnabled: Boolean? = null

    /**
     * Closes the recommended sounds once one is saved (OverlayActionHandler action 21): the track's info panel, which
     * action 11 fills (state 111), goes and no tool is open.
     */
    fun closeRecommendedSounds() {
        binding.infoPanel.visibility = View.GONE
        setState(100)
    }

    /** The close button's look, as the fragment sets it when the view is set up: DRAFTS when opened from the drafts. */
    var closeButtonState: CloseButtonState = CloseButtonState.NORMAL
        private set

    fun setCloseButtonState(state: CloseButtonState) {
        closeButtonState = state
    }

    /** The editor config's summary, which the fragment hands in when the view is set up; null until then. */
    var config: String? = null
        private set

    fun setConfig(config: String) {
        this.config = config
    }

    /**
     * Gets the touches on the effects' actionable views and the taps on the colour filters (the fragment's ChannelHandler
     * kind 28); null until handed in.
     */
    var effectViewCallback: EffectViewCallback? = null
        private set

    fun setActionEffectCallback(callback: EffectViewCallback?) {
        effectViewCallback = callback
        effectsAdapter.source = callback
        filtersAdapter.source = callback
    }

    /** Keeps the screen on while the editor is started (VideoEditorFragment's onStart), until it stops. */
    fun setStarted(started: Boolean) {
        keepScreenOn = started
    }
}
