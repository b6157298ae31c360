package app.editor6

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.editor9.EditorArgs
import app.editor9.EditorEffectsRepository
import app.parcel.base.VideoRecordRange
import kotlinx.coroutines.flow.map
import video.player.VideoPlayer

// The names that VideoEditorFragment reads its arguments, its view model, the effects store and the player by.

/** The editor's arguments as the fragment opens the session on them (its action kind 1, as sessionState reads them). */
internal fun VideoEditorFragment.getSessionInfo(): EditorArgs = EditorAction(this, 1).invoke() as EditorArgs

/**
 * The clips that the fragment opens the editor on (onViewCreated, after the log "Open editor"): the view model holds the
 * arguments' clips as its videoRanges.
 */
internal fun EditorV1ViewModel.attachSession(args: EditorArgs) {
    videoRanges = args.videoRanges.ranges
}

/**
 * The ranges the prepared player and the timeline take: the clips as they stand, in their order (the session holds no
 * settings of its own per clip: those of applySessionParams exist nowhere), as the export takes them (buildExportRanges).
 */
internal fun EditorV1ViewModel.prepareRanges(ranges: List<VideoRecordRange>): List<VideoRecordRange> = ranges.toList()

/**
 * Whether the loading indicator shows (EditorOverlayHandler kind 2): while the editor's status is loading or preparing,
 * as the overlay's own loading indicator follows that status (OverlayStateCollector kind 0).
 */
internal val EditorV1ViewModel.playbackPosition: LiveData<Boolean>
    get() = playerStatus.map { it == EditorStatus.LOADING || it == EditorStatus.PREPARING }.asLiveData()

/**
 * The summary's eighth flag as the fragment fills it as it is destroyed: the one that the view model's own summaries fill
 * with whether a blur object effect stands (refreshSelection, EditorStateListener kind 2, hasObjectEffects).
 */
internal fun EditorV1ViewModel.Companion.isVideoChanged(viewModel: EditorV1ViewModel): Boolean =
    EditorV1ViewModel.hasObjectEffects(viewModel)

/** The sound mix the re-prepared player takes (preparePlayer): the video's own volume, as the session stores it. */
internal val EditorEffectsRepository.mixerState: Float get() = videoVolume

/** The player's volume (message 15), as the effects' restore sets it from the video's volume (setSpeed). */
internal fun VideoPlayer.setMixerState(volume: Float) = setSpeed(volume)

/** The mask tools are offered only when no PiP layout was applied to the clips (the arguments' pipApplied)... */
internal val EditorArgs.isMultiSelectInputMode: Boolean get() = pipApplied

/** ...and the camera recorded without a mask (the arguments' enableRecordingWithoutMask). */
internal val EditorArgs.isEmptySelectionMode: Boolean get() = enableRecordingWithoutMask
