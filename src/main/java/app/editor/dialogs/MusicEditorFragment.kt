/*
 * Hosts the music timeline editor over the video ranges passed in its arguments, sharing the
 * activity's view model. onViewCreated prepares that view model, wires the timeline, playback
 * view, voice button and tool bar, and then mirrors the view model's LiveData and Flow into the
 * views. User input from slider, volume, range and track callbacks flows back as view-model calls,
 * and values given in hundredths are divided by 100. A picked track is validated and then added on
 * the io dispatcher. Leaving saves the tracks, empties the clips and pops the back stack.
 */
package app.editor.dialogs

import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioRecord
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import actions.MusicTimelineActionCallback

import app.tracking.AnalyticsType as ContentType

import android.support.v4.media.session.b_2

import app.stories.BaseStoriesFragment as BaseFragment

import callbacks.MusicTimelineCallback

import app.ui.binding2.TimelineEffectEditorBinding
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

import app.editor3.ActionAdapter as ToolsAdapter
import app.editor3.PlaybackViewModelBase.applySpeed

import dispatchers.AppDispatchers

import app.editor9.EffectRenderer as TimelineViewProvider
import app.editor9.TimelineEffectEditorActionButton as ToolItemState

import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

import app.music.TrackHolder
import app.gallery3.TrackData
import app.gallery3.TrackValidationResult

import app.parcel.base.VideoRangeList

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import app.video.TrackUtils.totalDuration

import tools.AR
import tools.CYR
import app.editor9.Category2 as EditorMenuItem
import tools.Equalizer
import tools.SoundTracks
import tools.Speed
import tools.Volume

import ui.showError

import viewbinding.viewBinding

import voice.VoiceRecordCallback

import base.TitledScreen

import trimmer.VolumeSliderListener
import app.timeline.TimelineStateObserver
import com.fenriro.sdk.core.ui.OnMusicTrackHandler

class MusicEditorFragment : BaseFragment(R.layout.fragment_timeline_editor), TitledScreen,
    VolumeChangeListener, OnMusicTrackHandler, VolumeSliderListener {

    val binding by viewBinding(TimelineEffectEditorBinding::bind) {}

    /** The activity's, which the editor's dialogs (EditTrackDialog, EqualizerEffectsDialog) share (ProviderLambda kind 17). */
    val viewModel: MusicEditorViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        app.editor7.ProviderLambda(17, this, app.audio.ComponentGetter(this, 26)) as () -> MusicEditorViewModel
    )

    /**
     * requireArguments throws if no arguments were set, and the !! throws if the extra is missing,
     * so the fragment must be created with EXTRA_VIDEO_RANGES. No locking is used, so this is read
     * from one thread only.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<VideoRangeList>("EXTRA_VIDEO_RANGES")!!
    }

    /**
     * A denied permission does nothing, and the recording starts only when the permission is
     * granted.
     */
    @JvmField val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) viewModel.startVoiceRecording()
    }

    private val timelineCallback = MusicTimelineCallback(this)

    private val volumeCallback = VoiceRecordCallback(this)

    /**
     * The adapter starts empty until onUpdateVideoList fills it, and each tap forwards the chosen
     * item to onToolSelected.
     */
    @JvmField val effectsAdapter = ToolsAdapter(emptyList<ToolItemState>()) { item ->
        viewModel.onToolSelected(item)
    }

    /**
     * Because the callback is enabled from the start, a back press always goes through
     * clearTimeline rather than the default pop.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            clearTimeline()
        }
    }

    /**
     * The tracks are saved in the session and the clips emptied before the back stack is popped.
     */
    private fun clearTimeline() {
        viewModel.setSurface(binding.timelineEffectEditorSurfaceView.holder)
        viewModel.saveTracks()
        viewModel.updateClips(emptyList(), false)
        parentFragmentManager.popBackStack()
    }

    /** Leaves the editor as a back press does (clearTimeline), under the name its cancel calls (MusicEditorInvoker kind 0). */
    fun closeEditor() = clearTimeline()

    /**
     * Builds the tool bar. With speed on and equalizer effects present, the order is Speed,
     * Volume, SoundTracks, Equalizer, AR, CYR; with neither, it is Volume, SoundTracks, AR, CYR.
     * The isChange argument is the advanced volume mode flag.
     */
    private fun onUpdateVideoList(isChange: Boolean) {
        val isSpeedEnabled = viewModel.config.isSpeedEnabled
        val list = arrayListOf<EditorMenuItem>(
            Volume(),
            SoundTracks()
        )
        if (isSpeedEnabled) {
            // Speed is inserted at index 0 so it leads the list.
            list.add(0, Speed())
        }
        if (viewModel.equalizerController.effects.isNotEmpty()) {
            list.add(Equalizer())
        }
        list.add(AR())
        list.add(CYR())
        // in advanced mode only items of category 3 are enabled, otherwise all items except category 2
        effectsAdapter.items = list.map { item ->
            ToolItemState(item, if (isChange) item.category == 3 else item.category != 2)
        }
        // The new items are only stored by the assignment above; this call then refreshes what is
        // shown.
        effectsAdapter.refreshVisibleItems()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment as its lifecycle owner, the callback is active only while
        // the fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A weak reference, so the view model's listener does not keep the fragment reachable.
        viewModel.eventsListener.set(WeakReference(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    override fun onPause() {
        super.onPause()
        // A running voice-timer animation is stopped when the fragment pauses.
        val provider = binding.timelineEffectEditorVoiceRecordingBtn.timerAnimationProvider
        if (provider != null) {
            // The provider must be a TrackHolder, or this cast throws.
            val animation = (provider as TrackHolder).state
            if (animation != null && animation.animating) {
                // The flag is cleared and the timer cancelled and dropped before the listener is
                // told of the cancel, which it receives with a throwaway ValueAnimator.
                animation.animating = false
                animation.timer?.cancel()
                animation.timer = null
                animation.animatorListener?.onAnimationCancel(ValueAnimator())
            }
        }
    }

    override fun onTrackingChanged(isTimelineDragging: Boolean) {
        viewModel.onInteraction(isTimelineDragging)
    }

    override fun onStop() {
        super.onStop()
        // Recording is stopped only while it is actually recording.
        val audioRecord = viewModel.voiceRecorder.audioRecord
        if (audioRecord != null && audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            viewModel.stopVoiceRecording()
        }
        // Playback is paused, and selectedEffectIndex -1 clears the selected effect whenever the
        // fragment stops.
        viewModel.pausePlayback(false, false)
        viewModel.selectedEffectIndex = -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model gets the surface and the ranges before any observer below is attached.
        viewModel.prepare(binding.timelineEffectEditorSurfaceView.holder, args.ranges.toList())

        with(binding.timelineEffectEditorVoiceRecordingBtn) {
            // The named provider is resolved from Koin when it is read on the next line.
            val voiceRecordTimerAnimationProvider: TrackHolder by inject(named("voiceRecordTimerAnimationProvider"))
            timerAnimationProvider = voiceRecordTimerAnimationProvider
        }

        with(binding.timelineEffectEditorVideoTimelineView) {
            // The timeline starts with no music, and setVideosWithMusic redraws it once
            // musicEffects emits.
            setVideoRanges(
                args.ranges,
                emptyList()
            )
            setActionCallback(MusicTimelineActionCallback(this@MusicEditorFragment))

            val musicEffectTimelineViewProvider: TimelineViewProvider by
            inject(named("musicEffectTimelineViewProvider"))

            setTimelineViewProvider(musicEffectTimelineViewProvider)

            setTimelineCount(4)

            updateScroll()

            // The label shows the total length of all ranges, formatted by the timeline's action
            // callback that was set just above.
            val duration = totalDuration(args.ranges, false)
            // An empty label is shown when actionCallback is null.
            binding.timelineDurationLabel.text = actionCallback?.formatTime(duration) ?: ""
        }
        binding.playbackView.setCallback(timelineCallback)

        binding.timelineEffectEditorVoiceRecordingBtn.setCallback(volumeCallback)

        // The lambda receives insets and copies their bottom value into the undo button's bottom
        // padding.
        AppHelpers.setOnClickListener(binding.voiceRecordingControllerUndoButton) { insets ->
            binding.voiceRecordingControllerUndoButton.updatePadding(bottom = insets.bottom)
        }

        with(binding.timelineEffectEditorActionButtonsRecyclerView) {
            adapter = effectsAdapter
        }

        // The tool bar is first built as not advanced, before advancedVolumeMode delivers a value.
        onUpdateVideoList(false)

        // overrides default volume and speed levels
        with(viewModel) {
            // The editor state's volume and speed are copied into the view model's levels. The
            // volume is also posted to volumeLevelLiveData, so its observer below gets a value.
            val volume = editorState.volume
            volumeLevel = volume
            speedLevel = editorState.speed
            volumeLevelLiveData.value = volume
        }

        MiscUtils.nonNullValues(viewModel.musicEffects).observe(viewLifecycleOwner) { effects ->
            binding.timelineEffectEditorVideoTimelineView.setVideosWithMusic(args.ranges, effects)
        }
        // Each change of advanced mode rebuilds the tool bar with the matching enabled items.
        MiscUtils.nonNullValues(viewModel.advancedVolumeMode).observe(viewLifecycleOwner) { isAdvanced ->
            onUpdateVideoList(isAdvanced)
        }
        MiscUtils.nonNullValues(viewModel.playbackPosition).observe(viewLifecycleOwner) { position ->
            binding.timelineEffectEditorVoiceRecordingBtn.setPosition(position)
        }
        // The timeline follows the player's position, and its strip takes its time scale from the clips' thumbs (the
        // tracks' rows are laid out on it): TimelineStateObserver's music editor kinds.
        viewModel.timelineIndexData.observe(viewLifecycleOwner) { TimelineStateObserver(binding, 4).invoke(it) }
        viewModel.thumbnailData.observe(viewLifecycleOwner) { TimelineStateObserver(binding, 5).invoke(it) }
        // binding.timelineEffectEditorActionButtonsRecyclerView.isEnabled is also written by the recordingState observer, so whichever emits
        // last wins.
        MiscUtils.nonNullValues(viewModel.currentMode.asLiveData()).observe(viewLifecycleOwner) { mode ->
            binding.timelineEffectEditorActionButtonsRecyclerView.isEnabled = mode == MusicEditorAction.EDIT_MUSIC
        }
        // Collection pauses below STARTED. binding.timelineEffectEditorVoiceRecordingBtn visibility is also set by volumePanelVisible,
        // and the last writer wins.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // collect runs for as long as the view lifecycle scope lives, and every mode other
            // than EDIT_MUSIC hides the button.
            viewModel.currentMode.collect { mode ->
                binding.timelineEffectEditorVoiceRecordingBtn.isVisible = mode == MusicEditorAction.EDIT_MUSIC
            }
        }
        // The layout follows the editor state (editing, recording, the take's undo, the volume sheet), as the
        // fragment's editor state observer, MusicEditorCallback's last kind, lays it out.
        viewModel.editorStateLiveData.observe(viewLifecycleOwner) { MusicEditorCallback(this, 2).invoke(it) }
        // A seek value becomes the music volume through onVolumeChanged, so 50 becomes 0.5f.
        viewModel.seekPosition.observe(viewLifecycleOwner) {
            onVolumeChanged(it, true)
        }
        viewModel.volumePanelVisible.observe(viewLifecycleOwner) { isVisible ->
            binding.timelineEffectEditorVoiceRecordingBtn.isVisible = isVisible
        }
        // The playback view is shown as selected while playing.
        MiscUtils.nonNullValues(viewModel.playing).observe(viewLifecycleOwner) { isPlaying ->
            binding.playbackView.isSelected = isPlaying
        }
        // The tool bar is disabled while recording.
        viewModel.recordingState.observe(viewLifecycleOwner) { isRecording ->
            binding.timelineEffectEditorActionButtonsRecyclerView.isEnabled = !isRecording
        }
        MiscUtils.nonNullValues(viewModel.volumeLevelLiveData).observe(viewLifecycleOwner) { level ->
            FragmentBindingHandler(this, binding).invoke(level)
        }
        // The selected track is marked on the timeline and the tool bar offers its tools (FragmentBindingHandler's
        // selection kind: edit and delete, and the equalizer for a voice recording).
        viewModel.selectedClip.observe(viewLifecycleOwner) { FragmentBindingHandler(binding, this, 4).invoke(it) }
        // The recording button knows whether a take is being recorded: its next tap stops it (CallbackAdapter kind 7).
        viewModel.recordingEvents.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { binding.timelineEffectEditorVoiceRecordingBtn.recording = it.isRecording }
        }
    }

    override fun onEnabled(isTracking: Boolean) {
        viewModel.onInteraction(isTracking)
    }

    override fun onSliderChanged(speedValue: Int) {
        // For example, a slider value of 150 gives a speed of 1.5f. The sped-up clip list replaces
        // videoClips, and if there is no player only the state and list change.
        val speed = speedValue / 100.0f
        viewModel.editorState.speed = speed
        val list = applySpeed(viewModel.videoClips, speed)
        viewModel.videoClips = list
        viewModel.player?.setClips(list)
    }

    override fun onTrackSelected(track: TrackData?) {
        if (track != null) {
            // A null track is ignored, and the track is checked against its uri with 100L.
            val validation = viewModel.trackValidator.validate(track.uri, 100L)
            if (validation != TrackValidationResult.ACCEPTABLE) {
                val message = b_2.v(validation, requireContext())
                // A failed check with no message returns nothing and adds nothing.
                if (message != null) {
                    showError(binding.rootView, message)
                    return
                }
            } else {
                viewModel.logEvent("editor", ContentType.MUSIC, null)
                // Running in viewModelScope on io, the add outlives the fragment's view and
                // suspends into main for the timeline changes.
                viewModel.viewModelScope.launch(AppDispatchers.provider.io) {
                    AddMusicEffectLambda(viewModel, track)
                }
            }
        }
    }

    /** A track that the picker hands back (MusicEditorCallback kind 0, or a picked item at once): added as a selected one. */
    fun addTrack(track: TrackData) = onTrackSelected(track)

    override fun onVolumeChanged(seekTime: Int, fromUser: Boolean) {
        // Only the value matters, and fromUser is not read.
        viewModel.setMusicVolume(seekTime / 100.0f)
    }

    override fun onVolumeApplied(
        volumeValue: Int,
        maxRangeSelected: Int,
        isOriginalVolume: Boolean
    ) {
        // The applied values are not used, and only the editor mode returns to EDIT_MUSIC.
        viewModel.selectedMode.value = MusicEditorAction.EDIT_MUSIC
    }

    override fun onVolumeRestored(fraction: Int?, isOriginalVolume: Boolean) {
        if (fraction != null) {
            // A null fraction keeps the current volume.
            viewModel.setMusicVolume(fraction / 100.0f)
        }
        viewModel.selectedMode.value = MusicEditorAction.EDIT_MUSIC
    }

    /**
     * The minimum is read as a volume and the maximum as a speed, each in hundredths. For example,
     * min 80 with max null reports the start of an interaction, sets the volume to 0.8f, reports
     * its end and returns to EDIT_MUSIC.
     */
    override fun onRangeSelected(minRangeSelected: Int?, maxRangeSelected: Int?) {
        // interaction is reported only if at least one value has changed
        val isChanged = minRangeSelected != null || maxRangeSelected != null
        if (isChanged) {
            viewModel.onInteraction(true)
        }
        if (minRangeSelected != null) {
            viewModel.setMusicVolume(minRangeSelected / 100.0f)
        }
        if (maxRangeSelected != null) {
            val speed = maxRangeSelected / 100.0f
            viewModel.editorState.speed = speed
            val list = applySpeed(viewModel.videoClips, speed)
            viewModel.videoClips = list
            viewModel.player?.setClips(list)
        }
        if (isChanged) {
            viewModel.onInteraction(false)
        }
        viewModel.selectedMode.value = MusicEditorAction.EDIT_MUSIC
    }

    override fun onReset() {
        Log.d("MusicEditorFragment", "onAdvancedVolumeApply")
        viewModel.selectedMode.value = MusicEditorAction.EDIT_MUSIC
    }

    /**
     * The slider position in hundredths sets the music volume, so 25 becomes 0.25f.
     */
    override fun onPositionChanged(value: Int) {
        viewModel.setMusicVolume(value / 100.0f)
    }

    override fun getTitle(): String? = null

    /**
     * Only the editor's parent view is returned.
     */
    override fun getEmptyItems() = sequenceOf(binding.timelineEffectEditorParentView)

    companion object
}
