/*
 * Acts as the TimelineSource behind TrimBottomSheet's one-clip trim timeline. Most callbacks are
 * empty or return fixed values, because this timeline has no effects, selection or playback of its
 * own. Only seekTo, setDurationMs and applyFilter do real work. setDurationMs resets
 * sheet.trimmedVideo to the sheet's video. seekTo derives a new trimmed copy from that copy and
 * sheet.startPosition. Both pass the clip to the sheet's callback, which is cast to
 * TemplateEditorFragment. applyFilter reloads the clip's thumbnails when the thumb settings
 * change.
 */
package app.editor7

import android.util.Log
import app.editor4.ThumbParams
import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange
import app.video.TrackUtils
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import editor.timeline.Frame
import editor2.TemplateEditorFragment
import effects2.TimelineItem

class VideoTrimListener(val sheet: TrimBottomSheet) : TimelineSource {

    override fun getAspectRatio(): Float {
        // The aspect ratio is fixed at 9:16 whatever the clip's shape.
        return EditorAspectSettings._9_16.aspectRatio.aspect.toFloat()
    }

    override fun getCurrentPositionMs(): Long {
        // The current position is always reported as 1000 ms, whatever the seeks.
        return 1000L
    }

    override fun getDurationMs(): Long {
        // Both timelineDurationMs and maxDurationMs read this value, so all three follow the
        // untrimmed video.
        return sheet.video.durationMs
    }

    override fun getEndTimeMs(): Long {
        return 0L
    }

    override fun getStartTimeMs(): Long {
        return 0L
    }

    override fun isPlaying(): Boolean {
        // The timeline never reports playback, so it never waits on a player.
        return false
    }

    /** The trim timeline holds only the sheet's video, so its length is that video's. */
    override val timelineDurationMs: Long
        get() = durationMs

    /** The trim can reach no further than the sheet's video lasts. */
    override val maxDurationMs: Long
        get() = durationMs

    /** The trim timeline selects nothing, so an outside tap has no selection to reset: it only stops playback. */
    override fun onOutsideClick() {
        stopPlayback()
    }

    /** The trim timeline selects nothing. */
    override fun isEffectSelected(item: TimelineItem?): Boolean = false

    /** The trim timeline holds no effects: a dragged copy stands as it is. */
    override fun duplicateEffect(item: TimelineItem?): TimelineItem? = item

    override fun formatTime(timeMs: Long): String {
        return ""
    }

    override fun addClip(item: TimelineItem) {
    }

    override fun addEffect(range: VideoRecordRange) {
    }

    override fun trimClip(item: TimelineItem) {
    }

    override fun pause() {
        // Only pause sets the sheet's trimmed flag; nothing here clears it.
        sheet.trimmed = true
    }

    override fun play() {
    }

    override fun removeClip(item: TimelineItem) {
    }

    override fun removeEffect(range: VideoRecordRange) {
    }

    override fun selectClip(item: TimelineItem) {
    }

    override fun selectEffect(range: VideoRecordRange) {
    }

    override fun seekTo(positionMs: Long, fromUser: Boolean) {
        val video = sheet.trimmedVideo
        // Until setDurationMs or an earlier seek has set a trimmed copy, a seek is logged and
        // ignored.
        if (video == null) {
            Log.w("VEV2Trim", "Video is not set!", null)
            return
        }
        // The start is capped by the trimmed copy's duration and the end by the source video's.
        // With a 10000 ms copy and source, startPosition 2000 and positionMs 3000, the range is
        // 3000 to 5000.
        val trimmedVideo = video.copy(
            playFromMs = Math.min(video.durationMs - sheet.startPosition, positionMs),
            playToMs = Math.min(sheet.video.durationMs, sheet.startPosition + positionMs),
        )
        val callback = sheet.callback
        // With no callback the preview is not updated, but the new copy is still stored.
        if (callback != null) {
            (callback as TemplateEditorFragment).beginItemEdit(trimmedVideo, true, fromUser)
        }
        // Storing the copy after the callback means the next seek starts from this result.
        sheet.trimmedVideo = trimmedVideo
    }

    override fun setClipSource(frame: Frame, item: TimelineItem) {
    }

    /**
     * The durationMs argument is ignored: the trim goes back to the whole source video, and it is
     * sent with both flags false.
     */
    override fun setDurationMs(durationMs: Long) {
        sheet.trimmedVideo = sheet.video
        val callback = sheet.callback
        if (callback != null) {
            (callback as TemplateEditorFragment).beginItemEdit(sheet.video, false, false)
        }
    }

    override fun setOverlay(transition: TransitionData) {
    }

    override fun stopPlayback() {
    }

    override fun applyFilter(params: ThumbParams) {
        val callback = sheet.callback
        if (callback != null) {
            val video = sheet.video
            val editorViewModel = (callback as TemplateEditorFragment).requireVideoEditor()
            val thumbnailCache = editorViewModel.templatesRepo
            // Only the first effect range whose item has the same mediaId as this video is used.
            val range = editorViewModel.windowController.effects.toList()
                .firstOrNull { it.item.mediaId == video.mediaId }
            // A matching range gets a span 5% beyond its position, truncated: 2000 ms gives 2100.
            // With no match, the timeline's default thumb duration is used.
            val durationMs = if (range == null) {
                editorViewModel.timelineConfig.thumbDurationMs
            } else {
                (range.positionMs * 1.05).toLong()
            }
            // The scale multiplies the images per screen, so 5 per screen at scale 2 asks for 10.
            val scale = params.scale
            val thumbsConfig = ThumbsConfig(
                params.imageWidth,
                params.imageHeight,
                params.numImagesPerScreen * scale,
                durationMs,
                true,
            )
            // Reload only when the config changed or nothing is cached yet.
            val changedConfig = if (thumbsConfig != thumbnailCache.cachedConfig || thumbnailCache.cachedBitmaps == null) {
                thumbsConfig
            } else {
                null
            }
            if (changedConfig != null) {
                // The scale is stored with the config, so a later call with the same settings
                // skips the reload.
                thumbnailCache.scale = scale
                thumbnailCache.cachedConfig = changedConfig
                thumbnailCache.load(listOf(video), 0L, false)
            }
            // Thumbnails are requested from 0 on every call, even when the config is unchanged,
            // for a copy of the track.
            thumbnailCache.requestThumbnails(0L, listOf(TrackUtils.copyTrack(video)))
        }
    }
}
