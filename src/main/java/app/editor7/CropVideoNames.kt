package app.editor7

import android.graphics.RectF
import adapters.SectionSelectionTabsAdapter
import app.core.VideoDrawParams
import app.crop.CropOptions
import app.editor.ui.PlayerStateHelper
import app.editor.ui.TimelineManager
import app.editor4.VideoPlaylist
import app.gallery3.CheckableData
import app.parcel.base.VideoRecordRange
import app.util3.AppUtils
import app.video.TrackUtils
import com.fenriro.sdk.core.ui.cropper.CropImageView
import com.fenriro.sdk.ve.data.aspect.AspectSettings

// The names under which the crop screen's save step (CropEditCallback) reads its screen, its view model and the clip.

/** Shows the offered aspects (the repository's list, CropEditCallback kind 0): the adapter's submitList. */
internal fun SectionSelectionTabsAdapter.z(list: List<CheckableData<AspectSettings>>) = submitList(list)

/** The crop as the crop view holds it (its rect on the frame, and the frame's rect); null while it shows no frame. */
internal fun CropImageView.getCropState(): CropOptions? = simpleResult.takeIf { it.source != null }

/**
 * The crop normalized to its frame, e.g. 0..640 by 0..360 on a 1280 by 720 frame gives 0, 0, 0.5, 0.5; with nothing
 * cropped (no crop rect) the whole frame.
 */
internal fun AppUtils.Companion.toRectF(state: CropOptions): RectF {
    val source = state.source
    val crop = state.cropRect ?: return RectF(0f, 0f, 1f, 1f)
    val width = source.width().toFloat()
    val height = source.height().toFloat()
    return RectF(crop.left / width, crop.top / height, crop.right / width, crop.bottom / height)
}

/** The clip's draw params, whose normalized rect is the part of the frame that shows. */
internal val VideoRecordRange.visualParams: VideoDrawParams get() = drawParams

internal val VideoDrawParams.visibleRect: RectF get() = normalizedCropRect

/** The save step's check of the updated clip: TrackUtils.checkTrack, which fails at once on a missing one. */
internal fun TrackUtils.prepare(track: VideoRecordRange?) = checkTrack(track)

/** Puts a new playlist in place (the saved crop's): the playlist's update, setPlaylist. */
internal fun TimelineManager.updatePlaylist(playlist: VideoPlaylist) = videoPlaylist.setPlaylist(playlist)

/** Stops the preview before the playlist changes under it: the helper's togglePlayback. */
internal fun PlayerStateHelper.reset(shouldPlay: Boolean, playFlag: Boolean) = togglePlayback(shouldPlay, playFlag)

/** Ends the named screen's thumbnail task (the adjust-audio screen's "VEV2PreviewVM"): removeTask. */
internal fun app.editor9.ThumbnailCache.release(name: String) = removeTask(name)

/** The undo history's entries, the last on top. */
internal val app.editor9.UndoRedoManager.stack get() = undoStack

/** Counts the clips' windows (speed-adjusted when asked), as the adjust-audio screen hands it its clips: update. */
internal fun app.video.FrameRanges.setVideos(videos: List<VideoRecordRange>, adjustForSpeed: Boolean) =
    update(videos, adjustForSpeed)

/** The counted clips' total duration, which the adjust-audio screen reads after setVideos. */
internal val app.video.FrameRanges.selectedIndex: Long get() = totalDuration.toLong()
