package app.editor7

import android.view.SurfaceHolder
import app.editor.ui.PlayerStateHelper
import app.editor.ui.TimelineManager
import app.parcel.base.VideoRecordRange
import video.player.VideoPlayer

/**
 * The preview view model's player helper under the name the adjust-audio screen reads it by (AdjustAudioFragment,
 * whose log tag is the helper's own): the PlayerStateHelper that the crop screen's view model plays through.
 */
internal val CropViewModel.playerHelper: PlayerStateHelper get() = timeline

/**
 * The preview's name for taking the player off its surface (VideoPreviewFragment.attachSurface: the player kept,
 * the position reset): PlayerStateHelper.release.
 */
internal fun PlayerStateHelper.releasePlayer(holder: SurfaceHolder, releasePlayer: Boolean, resetPosition: Boolean) =
    release(holder, releasePlayer, resetPosition)

/** The editor playlist's clips, which the preview plays (VideoPreviewFragment's trims): the timeline's videos. */
internal val TimelineManager.playlist: List<VideoRecordRange> get() = videoPlaylist.videos()

/**
 * The clips that the preview plays, refilled from the editor's playlist before its ranges are set and its duration
 * counted (VideoPreviewFragment.prepareForPreview): the view model's one list of clips, cropEffects.
 */
internal val CropViewModel.trimsMappedToMain: ArrayList<VideoRecordRange> get() = cropEffects

/**
 * The player whose handler takes the crop's draw params (CropViewModel.applyCropSettings sends message 70, which
 * VideoPlayerHandler applies to the current clip's frame transform): the helper's VideoPlayer, null while none is bound.
 */
internal val PlayerStateHelper.renderThread: VideoPlayer? get() = player

/*
 * The adjust-audio screen's observed values under the names it reads them by (AdjustAudioFragment.onViewCreated):
 * each goes to the EditorChangeHandler kind that takes its type. The preview's viewport params (kind 2, to the
 * board's viewport) are the helper's viewportParams, which the player thread posts; the timeline's effects state (kind 3, the board's
 * overlays, a TimelineState) is the effects manager's in TimelineState's form (previewLive); the playback position (kind 4, the board's position) is the
 * helper's position flow (flowState).
 */
internal val CropViewModel.waveform get() = timeline.viewportParams
internal val CropViewModel.playbackPosition get() = effectsRepo.previewLive
internal val CropViewModel.isPlaying get() = flowState

/**
 * The adjust-audio range's start (AdjustAudioFragment.onValueChanged: the music's start in its source, once the view
 * knows its width): the range scrolls to that time.
 */
internal fun com.fenriro.sdk.core.ui.widget.TrackCutView.setStartMs(startMs: Long) = scrollToTimeMs(startMs)

/**
 * Observes a value that a lifecycle holds (MiscUtils.nonNullValues's LifecycleValue, which passes on its source's non-null values), as the
 * preview observes its selected position and its effects state: observeWithOwner.
 */
internal fun app.ui.LifecycleValue<*>.observeChanges(owner: androidx.lifecycle.LifecycleOwner, onChanged: (Any?) -> Unit) =
    observeWithOwner(owner, onChanged)

/*
 * A clip's crop as the crop screen's save step compares it (CropEditCallback: aspect, aspect class name and rect all
 * alike means unchanged): the crop settings' own ratio, class name and rect.
 */
internal val app.audio2.CropSettings.aspect: Double get() = aspectRatio
internal val app.audio2.CropSettings.aspectClassName: String get() = className
internal val app.audio2.CropSettings.rect: android.graphics.RectF get() = cropRect
