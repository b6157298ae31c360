package app.video

import android.os.ParcelUuid

import app.audio2.MediaItem
import app.effects7.VideoSourceType
import app.parcel.base.VideoRecordRange
import effects2.SpeedTimedEffect

/**
 * Total length of all tracks: output length with effects applied, otherwise the raw range length.
 */
internal fun List<VideoRecordRange>.sumDuration(
    applyEffects: Boolean
): Long {
    var duration = 0L
    for (track in this) {
        duration +=
            if (applyEffects)
                track.outputDurationMs
            else
                track.rangeDurationMs
    }
    return duration
}

/**
 * Length of the tracks before the first track whose mediaId matches; if none matches, this is the
 * total of all tracks.
 */
internal fun List<VideoRecordRange>.sumDurationBeforeUuid(
    uuid: ParcelUuid,
    applyEffects: Boolean
): Long {
    var duration = 0L
    for (track in this) {
        if (track.mediaId == uuid) {
            return duration
        }
        duration +=
            if (applyEffects)
                track.outputDurationMs
            else
                track.rangeDurationMs
    }
    return duration
}

/**
 * A UUID string is always 36 characters, so the first 8 are always present.
 */
internal fun VideoRecordRange.describeTrack(): String =
    "${this.mediaId.uuid.toString().substring(0, 8)}/" +
            "[${this.playFromMs} - ${this.playToMs}]ms/" +
            "${this.durationMs}ms/" +
            "x${this.speed}/$sourceUri"

/**
 * Converts a media item to a timeline track
 */
internal fun MediaItem.toTrack(): VideoRecordRange =
    VideoRecordRange(
        durationMs = duration,
        additionalAudioSourceVolume = volume,
        sourceUri = sourceUri,
        mimeType = name,
        playFromMs = position,
        playToMs = fileSize,
        rotation = rotation,
        type = type,
        imageSourceUri = outputUri,
        pipApplied = isMuted,
        additionalAudioSourceUri = previewUri,
        speed = speed,
        containsAudio = isLooping,
    )

internal fun describeTracks(tracks: List<VideoRecordRange>): String =
    tracks.mapIndexed { i: Int, it: VideoRecordRange ->
        "$i - [${it.describeTrack()}]\n"
    }.joinToString(separator = " ")

/**
 * Matches by mediaId only, not full equality; returns -1 when absent.
 */
internal fun List<VideoRecordRange>.indexOfTrack(track: VideoRecordRange): Int {
    for ((i, value) in this.withIndex()) {
        if (value.mediaId == track.mediaId) return i
    }
    return -1
}

internal fun List<VideoRecordRange>.findTrackAtPosition(
    milliseconds: Long,
    applyEffects: Boolean
): VideoRecordRange? {
    var acc = 0L
    for (track in this) {
        val trackDuration =
            if (applyEffects)
                track.outputDurationMs
            else
                track.rangeDurationMs
        acc += trackDuration
        // A position exactly on a boundary belongs to the earlier track.
        if (milliseconds <= acc) return track
    }
    // Positions slightly past the end still map to the last track. For example, with a 10000 ms
    // total, 10150 returns the last track and 10200 returns null. An empty list returns null.
    return if (milliseconds - acc < 200L)
        this.lastOrNull()
    else
        null
}

internal fun List<VideoRecordRange>.findTrackByUuid(timedEffect: SpeedTimedEffect): VideoRecordRange? =
    firstOrNull { it.mediaId == timedEffect.sourceUuid }

internal fun List<VideoRecordRange>.collectUuids(): List<ParcelUuid> =
    map { it.mediaId }

internal fun List<VideoRecordRange>.hasSelectedTrack() =
    isNotEmpty() && any(VideoRecordRange::pipApplied)

/**
 * The copy's play range ends at durationMs, and playFromMs is kept.
 */
internal fun VideoRecordRange.copyTrack() =
    copy(
        playToMs = durationMs
    )

/**
 * The track helpers above under the names the callers use, as static calls on TrackUtils.
 */
internal object TrackUtils {
    @JvmStatic
    fun sumDuration(tracks: List<VideoRecordRange>, applyEffects: Boolean): Long = tracks.sumDuration(applyEffects)

    /** A slideshow (of pictures, or of the camera's pictures) when its first clip is one, as CaptionsProcessor2 checks. */
    @JvmStatic
    fun isSlideshow(tracks: List<VideoRecordRange>): Boolean =
        tracks.firstOrNull()?.type.let { it == VideoSourceType.SLIDESHOW || it == VideoSourceType.CAMERA_SLIDESHOW }

    @JvmStatic
    fun totalDuration(tracks: List<VideoRecordRange>, applyEffects: Boolean): Long = tracks.sumDuration(applyEffects)

    @JvmStatic
    fun sumDurationBeforeUuid(tracks: List<VideoRecordRange>, uuid: ParcelUuid, applyEffects: Boolean): Long =
        tracks.sumDurationBeforeUuid(uuid, applyEffects)

    @JvmStatic
    fun describeTrack(track: VideoRecordRange): String = track.describeTrack()

    @JvmStatic
    fun describeTracks(tracks: List<VideoRecordRange>): String = app.video.describeTracks(tracks)

    @JvmStatic
    fun describe(tracks: List<VideoRecordRange>): String = app.video.describeTracks(tracks)

    @JvmStatic
    fun videoOf(tracks: List<VideoRecordRange>, timedEffect: SpeedTimedEffect): VideoRecordRange? =
        tracks.findTrackByUuid(timedEffect)

    /** EditorViewModel's name: the clip a clip-bound (speed) effect belongs to, by its source uuid. */
    @JvmStatic
    fun videoFor(tracks: List<VideoRecordRange>, timedEffect: SpeedTimedEffect): VideoRecordRange? =
        tracks.findTrackByUuid(timedEffect)

    @JvmStatic
    fun toTrack(item: MediaItem): VideoRecordRange = item.toTrack()

    @JvmStatic
    fun indexOfTrack(tracks: List<VideoRecordRange>, track: VideoRecordRange): Int = tracks.indexOfTrack(track)

    @JvmStatic
    fun findTrackAtPosition(tracks: List<VideoRecordRange>, milliseconds: Long, applyEffects: Boolean): VideoRecordRange? =
        tracks.findTrackAtPosition(milliseconds, applyEffects)

    @JvmStatic
    fun hasSelectedTrack(tracks: List<VideoRecordRange>): Boolean = tracks.hasSelectedTrack()

    @JvmStatic
    fun copyTrack(track: VideoRecordRange): VideoRecordRange = track.copyTrack()

    /**
     * The trim sheet's name: the clip as its timeline shows it, with the play range open to the source's end (copyTrack), the
     * same copy whose thumbnails VideoTrimListener requests, so that the end handle can be dragged out again.
     */
    @JvmStatic
    fun toPlaylistItem(track: VideoRecordRange): VideoRecordRange = track.copyTrack()

    /** Fails at once on a missing track, before the callback acts on it. */
    @JvmStatic
    fun checkTrack(track: VideoRecordRange?) {
        requireNotNull(track) { "track" }
    }

    @JvmStatic
    fun checkVideo(track: VideoRecordRange?) = checkTrack(track)

    // EditorFragment's names (its VideoRanges): the clip at a position, a clip's index, the clips' ids in order.
    @JvmStatic
    fun find(tracks: List<VideoRecordRange>, milliseconds: Long, applyEffects: Boolean): VideoRecordRange? =
        tracks.findTrackAtPosition(milliseconds, applyEffects)

    @JvmStatic
    fun indexOf(tracks: List<VideoRecordRange>, track: VideoRecordRange): Int = tracks.indexOfTrack(track)

    @JvmStatic
    fun ids(tracks: List<VideoRecordRange>): List<ParcelUuid> = tracks.collectUuids()
}
