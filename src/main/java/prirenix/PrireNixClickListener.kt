/*
 * Routes the screen's click and callback events to the fragment's view model and the editor
 * manager, choosing the action by an integer id fixed when the listener is built, so one class
 * serves many listeners. The argument passed to invoke is read only by ids 9 and 12, as a track
 * state. Most branches delegate to view model methods. The export, recommended-sounds, picker and
 * adjust branches read the manager's theme, current effect and state flows directly. Any id not
 * matched triggers back navigation on the fragment's activity.
 */
package prirenix

import alvezo.AdjustTrack
import alvezo.ExportParams
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import animutils.ViewAnimators
import app.ui.ViewAnimations as AnimatorUtils
import app.parcel.base.VideoRangeList
import com.circliva.circliva.R
import effects2.Effects
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.gallery3.MusicSourceType
import musicpicker.PickerFound
import params.ExportBundles
import pickers.MusicPickerParams
import app.video.TrackUtils as Durations
import app.files.ListUtils
import app.editor.ui.prepareExport
import app.di.wiring.DefinitionLambda

/**
 * Because it implements Function1, an instance can be passed wherever a (Any?) -> Unit lambda is
 * expected; the id never changes after construction.
 */
class PrireNixClickListener(
    @JvmField val fragment: PrireNixFragment,
    @JvmField val id: Int,
) : Function1<Any?, Unit> {

    /**
     * For ids 9 and 12, arg must be an PrireNixTrackState, or the cast throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (id) {
            // With false, the start picked in the adjust screen is written into the current music
            // effect; with true, it is dropped. Both paths clear adjustTrack and request a
            // playback restart.
            0 -> fragment.viewModel.updateTrackState(false)
            1 -> fragment.viewModel.updateTrackState(true)
            2 -> fragment.viewModel.cancelThemeApply()
            3 -> fragment.viewModel.togglePlay()
            4 -> {
                val viewModel = fragment.viewModel
                val onExported = DefinitionLambda(fragment, 4)
                val manager = viewModel.editor
                val theme = manager.theme
                // Export needs a theme: with no theme, the params are null and only warnings are
                // logged. Otherwise the music effect list holds zero or one effect.
                val exportParams = if (theme == null) {
                    Log.w("PrireNixManager", "Cannot provide ExportParams: theme is undefined!", null)
                    null
                } else {
                    val effect = manager.currentEffect()
                    val musicEffects = effect?.let { listOf(it) } ?: emptyList()
                    val videoVolume = manager.videoTrack.volume
                    ExportParams(theme, musicEffects, videoVolume)
                }
                if (exportParams == null) {
                    Log.w("PrireNixVM", "Cannot export: no params!", null)
                } else {
                    val exportTheme = exportParams.theme
                    Log.d("PrireNixVM", "Prepare export")
                    // The callback built with kind 4 on the fragment is handed over as the
                    // export's completion action; the theme's videos become the ranges and its
                    // effects the effect stack.
                    viewModel.exporter.prepareExport(
                        false,
                        VideoRangeList(exportTheme.videos),
                        onExported,
                        bundle = ExportBundles.create(),
                        musicEffects = exportParams.musicEffects,
                        videoVolume = exportParams.videoVolume,
                        effects = Effects(ListUtils.toStack(exportTheme.effects)),
                    )
                }
            }
            5 -> {
                val viewModel = fragment.viewModel
                Log.d("PrireNixVM", "Restart")
                // The restart passes selectedTracks, the same list the view model exposes as
                // videoRanges.
                viewModel.editor.restart(viewModel.viewModelScope, viewModel.selectedTracks)
            }
            6 -> fragment.viewModel.resetSelectedTracks(true)
            7 -> {
                val viewModel = fragment.viewModel
                // Setting this lets onMusicStateChanged publish the session as started in the next
                // UiState.
                viewModel.sessionStarted = true
                val manager = viewModel.editor
                val scope = viewModel.viewModelScope
                manager.currentEffect()?.copy()
                // Recommended sounds load on the IO dispatcher while playback starts at once, so
                // the panel can appear before they arrive.
                scope.launch(Dispatchers.IO) { manager.loadRecommendedSounds() }
                viewModel.setPlaying(true)
                val views = fragment.views
                // The state changes above run even when the fragment has no views; only the
                // animation depends on them.
                if (views != null) {
                    views.setRecommendedSoundsVisible(true)
                    val binding = views.binding
                    val recommendedLayout = binding.recommendedSounds.root as ConstraintLayout
                    val root = binding.root
                    val soundHeight = root.resources
                        .getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_height)
                    // Negative, so the player moves up by this dimension while it shrinks.
                    val translation = root.resources
                        .getDimensionPixelSize(R.dimen.ai_clipping_translation_recommended_sound) * -1.0f
                    val playerContainer = binding.playerContainer
                    // For example, with a sound height of 200 px, the player scales to 0.75 and
                    // moves up by the translation, while the panel fades to alpha 1 and moves up
                    // by 200 px.
                    val playerAnimators = arrayOf(
                        ViewAnimators.animateScale(playerContainer, 0.75f),
                        AnimatorUtils.translateBy(playerContainer, translation),
                    )
                    // Shrink the player and slide the recommended sounds panel in
                    AnimatorUtils.playSequence(
                        playerAnimators + AnimatorUtils.animateAlpha(recommendedLayout, 1f) +
                            AnimatorUtils.translateBy(recommendedLayout, soundHeight * -1.0f),
                        0L,
                        { recommendedLayout.visibility = View.VISIBLE },
                        { views.onRecommendedSoundsShown(binding) },
                        views.animationCallback,
                        null,
                        0x20,
                    )
                    // Both icons get the same scale-to-1.25 sequence, passing 250L where the panel
                    // sequence passes 0L, with empty callbacks.
                    AnimatorUtils.playSequence(arrayOf(ViewAnimators.animateScale(binding.soundsIcon, 1.25f)), 250L, {}, {}, {}, null, 0x20)
                    AnimatorUtils.playSequence(arrayOf(ViewAnimators.animateScale(binding.musicIcon, 1.25f)), 250L, {}, {}, {}, null, 0x20)
                }
            }
            8 -> fragment.resetAudioPreview()
            9 -> {
                // A non-track argument throws ClassCastException here.
                val trackState = arg as PrireNixTrackState
                val viewModel = fragment.viewModel
                // Tapping the already selected sound deselects it but keeps the pending track
                // (false). Tapping another sound pauses playback and loads that sound by id and
                // uri in the view model scope.
                if (trackState.isSelected) {
                    viewModel.resetSelectedTracks(false)
                } else {
                    viewModel.pausePlayback()
                    val manager = viewModel.editor
                    val scope = viewModel.viewModelScope
                    Log.d("PrireNixManager", "applyRecommendedSoundTrack track = $trackState")
                    val soundLoader = manager.soundLoader
                    val track = trackState.track
                    soundLoader.load(scope, track.id, track.uri)
                }
            }
            10 -> {
                val viewModel = fragment.viewModel
                // Processing runs on IO, while the UI clears any error and hides the play button
                // before playback resumes.
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.editor.startProcessing() }
                viewModel.uiState.update { it.copy(errorType = null, showPlayButton = false) }
                viewModel.setPlaying(true)
            }
            11 -> {
                val viewModel = fragment.viewModel
                // The picker gets only a weak reference to the fragment. If the fragment has no
                // context, requireNotNull throws IllegalArgumentException.
                val reference = WeakReference(fragment)
                viewModel.pausePlayback()
                val manager = viewModel.editor
                val picker = manager.musicPicker
                picker.attach(reference)
                val context = requireNotNull(reference.get()?.context)
                val lookup = picker.resolve(
                    context,
                    MusicPickerParams.create(MusicSourceType.ALL, null, manager.minTrackDurationMs, manager.trackWindowMs, manager.source),
                )
                // The picker opens only when the lookup resolves to PickerFound; any other result
                // just logs a warning.
                if (lookup is PickerFound) {
                    picker.open(reference, lookup.entry) {}
                } else {
                    Log.w("PrireNixManager", "Cannot pick music: No implementation", null)
                }
            }
            12 -> {
                val trackState = arg as PrireNixTrackState
                val viewModel = fragment.viewModel
                // The event router is set here and cleared again by updateTrackState when the
                // adjust screen closes.
                viewModel.player?.setPlaybackSettings(viewModel.eventRouter)
                val manager = viewModel.editor
                val track = trackState.track
                val adjustTrack = manager.adjustTrack
                val theme = manager.theme
                // A missing theme or a missing current effect both leave adjustTrack null, so no
                // adjust data is shown.
                if (theme == null) {
                    Log.w("PrireNixManager", "Cannot request adjust track data: theme is not selected!", null)
                    adjustTrack.update { null }
                } else {
                    val effect = manager.currentEffect()
                    if (effect == null) {
                        Log.w("PrireNixManager", "Cannot request adjust track data: track is not selected!", null)
                        adjustTrack.update { null }
                    } else {
                        val startOnSourceMs = effect.startOnSourceMs
                        track.ensureLoaded()
                        // The effect's current start on the source is passed in three positions,
                        // so the adjust screen opens at the position already in use.
                        adjustTrack.update {
                            AdjustTrack(
                                effect.sourceDurationMs,
                                Durations.totalDuration(theme.videos, false),
                                startOnSourceMs,
                                track,
                                effect.startOnSourceMs,
                                emptyList(),
                                startOnSourceMs,
                            )
                        }
                        // While isAdjustingTrack is true, onMusicStateChanged reports controls as
                        // disabled.
                        manager.musicState.update { it.copy(restartPlayback = true, isAdjustingTrack = true) }
                    }
                }
            }
            else -> fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
