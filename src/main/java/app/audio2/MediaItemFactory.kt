package app.audio2

import android.net.Uri
import app.effects7.VideoSourceType
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.core.Rotation

/**
 * A gallery video of the import as a clip (LoadMediaItemLambda): the clip that the video's metadata
 * (VideoEditorUtils.extractInfo) describes, at speed 1, with the same MediaItem view of its fields as
 * VideoRecordRange gives (TrackUtils.toTrack reads it back). [uri] is the uri the video was picked by,
 * which the clip plays from when the metadata names no source.
 */
fun MediaItem(
    duration: Long,
    volume: Float,
    sourceUri: Uri?,
    name: String,
    position: Long,
    fileSize: Long,
    rotation: Rotation,
    type: VideoSourceType,
    uri: Uri,
    isMuted: Boolean,
    isLooping: Boolean
): MediaItem = VideoRecordRange(
    durationMs = duration,
    speed = 1f,
    sourceUri = sourceUri ?: uri,
    mimeType = name,
    playFromMs = position,
    playToMs = fileSize,
    rotation = rotation,
    type = type,
    pipApplied = isMuted,
    additionalAudioSourceVolume = volume,
    containsAudio = isLooping
)
