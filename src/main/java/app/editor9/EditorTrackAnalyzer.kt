/*
 * Works out from a list of recorded ranges whether original video audio and added audio exist, and
 * turns two scale factors into volume params. buildRangesFor takes the scales from the repository
 * and calls buildRanges, which in turn calls hasVideoTracks.
 */
package app.editor9

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.effects7.VideoSourceType
import app.gallery3.AdvancedAudioVolumeParams
import app.gallery3.MetadataRetrieverWrapper
import app.parcel.base.VideoRecordRange
import com.bumptech.glide.MiscUtils

class EditorTrackAnalyzer(val context: Context) {

    // a camera or PiP track with audio, or a gallery track whose audio flag is missing or "yes"
    fun hasVideoTracks(tracks: List<VideoRecordRange>): Boolean {
        val hasRecordedAudio = tracks.any {
            (it.type == VideoSourceType.CAMERA || it.type == VideoSourceType.PIP) && it.containsAudio
        }

        // Gallery tracks are probed through their file metadata, and this scan runs even when
        // recorded audio was already found. Any probe error counts as no audio for that track,
        // while a missing has-audio value counts as audio.
        val hasGalleryAudio = tracks.any { track ->
            if (track.type != VideoSourceType.GALLERY) return@any false
            val wrapper = runCatching {
                val retriever = MediaMetadataRetriever()
                // If setDataSource throws, the retriever is released before the error is rethrown,
                // and runCatching turns that into null so the track is skipped.
                try {
                    retriever.setDataSource(context, track.sourceUri)
                } catch (e: Throwable) {
                    runCatching { retriever.release() }
                    throw e
                }
                MetadataRetrieverWrapper(retriever)
            }.getOrNull() ?: return@any false
            val metadata = try {
                wrapper.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            } finally {
                runCatching { wrapper.retriever.release() }
            }
            metadata == null || "yes".equals(metadata, ignoreCase = true)
        }

        return hasRecordedAudio || hasGalleryAudio
    }

    fun buildRanges(tracks: List<VideoRecordRange>, scaleX: Float, scaleY: Float): AdvancedAudioVolumeParams {
        val saveVideoTrack = hasVideoTracks(tracks)
        val saveAudioTrack = tracks.any { it.additionalAudioSourceUri != Uri.EMPTY }

        // A percentage is kept only for a track kind that is present. With no audio in any track,
        // roundedX is 0 whatever scaleX is. When every additionalAudioSourceUri equals Uri.EMPTY,
        // roundedY is 0.
        val roundedX = if (saveVideoTrack) MiscUtils.toPercent(scaleX) else 0
        val roundedY = if (saveAudioTrack) MiscUtils.toPercent(scaleY) else 0

        return AdvancedAudioVolumeParams(roundedX, roundedY, saveVideoTrack, saveAudioTrack)
    }

    /** buildRangesFor under the name the music editor's volume step (MusicEditorCallback, EDIT_VIDEO_VOLUME) calls. */
    fun volumeParams(tracks: List<VideoRecordRange>, repository: EditorEffectsRepository) = buildRangesFor(tracks, repository)

    fun buildRangesFor(tracks: List<VideoRecordRange>, repository: EditorEffectsRepository): AdvancedAudioVolumeParams {
        return buildRanges(
            tracks,
            repository.baseScaleX,
            repository.baseScaleY
        )
    }

}
