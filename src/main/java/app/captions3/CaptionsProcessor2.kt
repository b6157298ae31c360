/*
 * Turns a list of video ranges into one m4a audio file in the cache directory, then turns the
 * captions service's transcript into timed caption blocks. prepareAudio either reuses a cached
 * caption_*.m4a, extracts audio from a single source, or extracts or synthesizes silence per
 * source and concatenates the parts with an ffmpeg concat filter. The sources list and audioFile
 * persist between calls, and prepareAudio decides from them whether any work is needed. transcribe
 * calls the V1 or V2 endpoint, groups word segments into blocks by gap, duration and text length,
 * and maps the outcome to a CaptionsState. checkAvailability is a static gate that needs no
 * instance.
 */
package app.captions3

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.support.v4.media.session.b_2
import android.util.Log
import app.crypto.legacy.ErrorReporter2
import app.editor4.EditorConfig
import app.effects7.VideoSourceType
import app.files.FileUtils
import app.media.AudioExtractor
import app.media.AudioParams
import app.media.CommandException
import app.media.TimeRange
import app.parcel.base.VideoRecordRange
import app.subtitles.joinText
import app.subtitles.sumDurationMs
import app.video.TrackUtils
import com.fenriro.sdk.veui.data.captions.Segment
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import transcription.NoAudioException

class CaptionsProcessor2(
    private val context: Context,
    private val ffmpeg: AudioExtractor,
    val captionsApi: CaptionsLoader,
    private val responseMapper: CaptionsManager,
    editorConfig: EditorConfig
) {

    /** The availability check under the name the editor calls it by. */
    fun check(srcList: List<VideoRecordRange>, allowMulti: Boolean) = checkAvailability(srcList, allowMulti)

    /** The captions service's loader, which holds its settings (settingsStore.settings.apiConfig). */
    val settingsStore get() = captionsApi

    /**
     * The captions service's uploader, as the upload task (CaptionsSuspendTask's uploadAudio) sends the prepared
     * audio [audioFile] through it.
     */
    val uploader get() = captionsApi

    companion object {
        fun checkAvailability(
            srcList: List<VideoRecordRange>,
            allowMulti: Boolean
        ): CaptionsStatus {
            if (srcList.isEmpty()) {
                return CaptionsStatus.NOT_AVAILABLE
            }
            if (!allowMulti) {
                // 1. check sources count
                val usedVideoSources = HashSet<Uri>()
                // HashSet.add returns false for a Uri already seen, so the filter keeps only the
                // first range of each source. For example, ranges from A, A and B leave two
                // entries, which gives NOT_AVAILABLE_MULTIPLE_ITEMS.
                val uniqueSourceList = srcList.filter { record -> usedVideoSources.add(record.sourceUri) }
                if (uniqueSourceList.size > 1) {
                    return CaptionsStatus.NOT_AVAILABLE_MULTIPLE_ITEMS
                }
                // 2. check slideshow sources
                val isSlideshow = srcList.first().type == VideoSourceType.SLIDESHOW || srcList.first().type == VideoSourceType.CAMERA_SLIDESHOW
                if (isSlideshow) {
                    return CaptionsStatus.NOT_AVAILABLE_SLIDESHOW
                }
            }
            // This is reached with allowMulti true, or with a single non-slideshow source. A list
            // made up only of slideshows and a list where TrackUtils.hasSelectedTrack holds both
            // map to the same status.
            return when {
                // 3. check if all sources are slideshows
                srcList.all { record -> record.type == VideoSourceType.SLIDESHOW || record.type == VideoSourceType.CAMERA_SLIDESHOW } -> {
                    CaptionsStatus.NOT_AVAILABLE_SLIDESHOW_OR_PIP
                }
                TrackUtils.hasSelectedTrack(srcList) -> {
                    CaptionsStatus.NOT_AVAILABLE_SLIDESHOW_OR_PIP
                }
                else -> {
                    CaptionsStatus.AVAILABLE
                }
            }
        }

        /**
         * Builds ffmpeg-style start and duration strings. For example, playFromMs 2000 and
         * playToMs 5000 give "2000ms" and "3000ms".
         */
        private fun getTimeRange(videoRange: VideoRecordRange): TimeRange {
            return TimeRange(
                "${videoRange.playFromMs}ms",
                "${videoRange.playToMs - videoRange.playFromMs}ms"
            )
        }
    }

    private val sources = ArrayList<VideoRecordRange>()
    private val session = AudioParams()
    var audioFile: File? = null
        private set
    /**
     * The limit is passed to every awaitFileStableSafely call. A 60000 ms maxTotalVideoDurationMs
     * gives 90000.
     */
    private val chunkLimit = (editorConfig.maxTotalVideoDurationMs * 1.5).toInt()

    suspend fun prepareAudio(cacheDir: File, videoTracks: List<VideoRecordRange>): Boolean {
        val start = SystemClock.elapsedRealtime()
        // Any earlier caption_*.m4a in cacheDir is taken, whichever call produced it. The combined
        // and single-source outputs both use this prefix, so a later call can find them.
        val audioPreviousFile = cacheDir.listFiles()?.find {
            it.name.startsWith("caption_") && it.name.endsWith("m4a")
        }
        this.audioFile = audioPreviousFile
        Log.d("CaptionsProcessor", "Prepare audio. Previous = ${audioPreviousFile?.absolutePath}")
        // Reuse needs the cached file to exist and the requested ranges to equal the stored ones
        // under List equality. On the first call sources is empty, so extraction runs for any
        // non-empty request.
        if (audioFile != null && audioFile!!.exists() && sources == videoTracks) {
            Log.d("CaptionsProcessor", "Audio exists")
            return true
        }
        sources.clear()
        sources.addAll(videoTracks)

        // With one source, a missing audio track throws NoAudioException; with several,
        // failure only makes this return false.
        audioFile = if (sources.count() == 1) {
            // A null result covers both an unresolved path and a failed extraction, and both
            // surface as NoAudioException.
            extractAudioFromVideo(cacheDir) ?: throw NoAudioException()
        } else {
            combineAudioSources(cacheDir)
        }
        val doTime = SystemClock.elapsedRealtime() - start
        Log.d("CaptionsProcessor", "Prepared audio file = ${audioFile?.absolutePath}, time = $doTime")
        return audioFile != null
    }

    private suspend fun combineAudioSources(cacheDir: File): File? {
        Log.d("CaptionsProcessor", "Prepare audio file by sources = ${sources.map { it.sourceUri }}")
        val parts = ArrayList<String>()
        for (source in sources) {
            val uri = source.sourceUri
            val fileName = b_2.A(context, uri)
            // The random UUID keeps each part's file name distinct, even when two ranges come from
            // the same source.
            val dst = File(cacheDir, "${fileName}_${UUID.randomUUID()}.m4a")
            val path = b_2.w(context, uri)
            // When b_2.w yields no path for the uri, a silent track as long as the range stands in
            // for the source, which keeps later parts aligned on the timeline.
            if (path == null) {
                Log.d("CaptionsProcessor", "Create silent audio from = $uri")
                val res = ffmpeg.createSilence(
                    dst,
                    getTimeRange(source),
                    session
                )
                if (res) {
                    val audioFile = FileUtils.awaitFileStableSafely(dst, chunkLimit)
                    if (audioFile != null) {
                        parts.add(audioFile.absolutePath)
                    }
                } else {
                    Log.w("CaptionsProcessor", "Cannot create silent audio file for = $uri")
                }
                // The source is finished here, whether or not the silence was produced.
                continue
            }
            val res = ffmpeg.extractAudio(
                dst,
                path,
                getTimeRange(source),
                session
            )
            if (res) {
                // If the extracted file never becomes usable, silence is written to the same dst.
                // The wait on the next line then runs in either case, and its result alone decides
                // whether the part is kept.
                var audioFile = FileUtils.awaitFileStableSafely(dst, chunkLimit)
                if (audioFile == null) {
                    Log.w("CaptionsProcessor", "Could not extract audio : create silent audio")
                    ffmpeg.createSilence(dst, getTimeRange(source), session)
                }
                audioFile = FileUtils.awaitFileStableSafely(dst, chunkLimit)
                if (audioFile != null) {
                    parts.add(audioFile.absolutePath)
                }
            } else {
                // A source whose extraction cannot start adds no part at all, not even silence.
                Log.w("CaptionsProcessor", "Cannot start extracting audio from video = $path")
            }
        }
        // The combine step needs at least one part. With none, null is returned and prepareAudio
        // reports false.
        if (parts.isEmpty()) {
            Log.w("CaptionsProcessor", "Cannot generate audio file from ${sources.size} videos")
            return null
        }
        // combine audio files
        val output = File(cacheDir, "caption_${UUID.randomUUID()}.m4a")
        // Two parts give: -i p0 -i p1 -filter_complex [0:a][1:a]concat=n=2:v=0:a=1 -ab 64k out.
        // Only audio streams are concatenated, and the output is encoded at 64k.
        val command: Array<String> = buildList {
            for (part in parts) {
                add("-i")
                add(part)
            }
            val layout = parts.indices.map { "[$it:a]" }.joinToString("")
            add("-filter_complex")
            add("$layout" + "concat=n=${parts.size}:v=0:a=1")
            add("-ab")
            add("64k")
            add(output.absolutePath)
        }.toTypedArray()
        var result = false
        try {
            // Only CommandException is caught here. Any other exception skips the cleanup below
            // and leaves the part files in cacheDir.
            ffmpeg.runner.execute(command)
            result = true
        } catch (e: CommandException) {
            Log.w("ExtractAudioProcessor", "Cannot combine audio files", e)
        }
        val audio = if (result) {
            FileUtils.awaitFileStableSafely(output, chunkLimit)
        } else {
            Log.w("CaptionsProcessor", "Cannot generate caption audio file!")
            null
        }
        // cleanup
        for (part in parts) {
            Log.d("CaptionsProcessor", "Delete temporary audio file = $part")
            File(part).delete()
        }
        return audio
    }

    /**
     * Unlike combineAudioSources, this path never substitutes silence. A missing path or audio
     * returns null, and prepareAudio turns that into NoAudioException.
     */
    private suspend fun extractAudioFromVideo(cacheDir: File): File? {
        val dst = File(cacheDir, "caption_${UUID.randomUUID()}.m4a")
        // extract audio from video source
        val videoRecord = sources.first()
        val sourceUri = videoRecord.sourceUri
        val srcFilePath = b_2.w(context, sourceUri)
        if (srcFilePath == null) {
            Log.w("CaptionsProcessor", "Cannot extract audio : video file path is not resolved")
            return null
        }
        val src = File(srcFilePath)
        Log.d("CaptionsProcessor", "Video source file = ${src.absolutePath}, exists = ${src.exists()}, len = ${src.length()}")
        val res = ffmpeg.extractAudio(dst, src.absolutePath, getTimeRange(videoRecord), session)
        if (!res) {
            Log.w("CaptionsProcessor", "Cannot start extracting audio from video = $srcFilePath")
            return null
        }
        val audio = FileUtils.awaitFileStableSafely(dst, chunkLimit)
        if (audio == null) {
            Log.w("CaptionsProcessor", "Cannot extract audio from video = $srcFilePath: video has no audio")
        }
        return audio
    }

    suspend fun transcribe(lang: String): CaptionsState? {
        // A null service or a false isV2 both select the V1 call.
        val result: ApiResult = if (captionsApi.client.service?.isV2 == true) {
            captionsApi.transcribeV2(lang)
        } else {
            captionsApi.transcribeV1(lang)
        }
        // Groups segments into caption blocks in one pass. A segment joins the current block
        // unless a gap, duration or length rule below closes the block first.
        fun processSegments(segments: List<Segment>): List<TimedCaptionText> {
            if (segments.isEmpty()) {
                return emptyList()
            }
            val segmentsList = segments
            val chunkedSegmentsList = ArrayList<List<Segment>>()
            val currentSegments = ArrayList<Segment>()
            for (segment in segmentsList) {
                // The first segment, and each segment after a reset, seeds the block unchecked.
                if (currentSegments.isEmpty()) {
                    currentSegments.add(segment)
                    continue
                }
                val lastSegment = currentSegments.last()
                // A gap of more than 3000 ms between this segment's startMs and the block's last endMs
                // always starts a new block, whatever the block's length.
                val isExtended = segment.startMs - lastSegment.endMs > TimeUnit.SECONDS.toMillis(3)
                if (isExtended) {
                    // start new subtitle block
                    chunkedSegmentsList.add(currentSegments.toList())
                    currentSegments.clear()
                    currentSegments.add(segment)
                    continue
                }
                // The block grows by the distance between end values, not by this segment's own
                // length. Example: block sum 2500 ms, last endMs 9000, new endMs 9700 gives 3200 ms, over
                // the 3000 ms cap.
                val subtitleMovingDuration = segment.endMs - lastSegment.endMs
                val currentSegmentsDuration = currentSegments.sumDurationMs() + subtitleMovingDuration
                if (currentSegmentsDuration > TimeUnit.SECONDS.toMillis(3)) {
                    // start new subtitle block
                    if (currentSegments.sumDurationMs() >= TimeUnit.SECONDS.toMillis(1)) {
                        chunkedSegmentsList.add(currentSegments.toList())
                        currentSegments.clear()
                        currentSegments.add(segment)
                        continue
                    } else {
                        currentSegments.add(segment)
                        continue
                    }
                }
                val totalTextLength = currentSegments.joinText().length
                // Caps block text at 32 characters, counting the joined text plus this segment's
                // word. Whatever joinText inserts between segments is counted for the block but not
                // for the new segment.
                if (totalTextLength + segment.word.length > 32) {
                    // start new subtitle block
                    chunkedSegmentsList.add(currentSegments.toList())
                    currentSegments.clear()
                    currentSegments.add(segment)
                    continue
                }
                currentSegments.add(segment)
            }
            // The trailing block is handled separately, so it is not dropped and is not left as a
            // tiny final caption.
            if (currentSegments.isNotEmpty()) {
                val lastSegment = chunkedSegmentsList.lastOrNull()?.lastOrNull()
                val lastEndMs = lastSegment?.endMs ?: 0L
                // With no earlier block, lastEndMs is 0, so a tail starting after 3000 ms is added
                // on its own.
                if (currentSegments.first().startMs - lastEndMs > TimeUnit.SECONDS.toMillis(3)) {
                    chunkedSegmentsList.add(currentSegments)
                } else {
                    var resultedCurrentSegments: List<Segment> = currentSegments
                    // A tail under 1000 ms is merged into the previous block. For example, a block
                    // ending at 10000 followed by a 600 ms tail starting at 10500 becomes one
                    // caption.
                    if (chunkedSegmentsList.isNotEmpty() && currentSegments.sumDurationMs() < TimeUnit.SECONDS.toMillis(1).toInt()) {
                        val lastSegmentList = chunkedSegmentsList.last().toMutableList()
                        lastSegmentList.addAll(currentSegments.toList())
                        chunkedSegmentsList.removeAt(chunkedSegmentsList.lastIndex)
                        resultedCurrentSegments = lastSegmentList
                    }
                    chunkedSegmentsList.add(resultedCurrentSegments)
                }
            }

            // Each block's span runs from its first startMs to its last endMs, so any silence
            // between its segments is included.
            val stateText = chunkedSegmentsList.mapNotNull { segments ->
                if (segments.isEmpty()) {
                    return@mapNotNull null
                }

                TimedCaptionText(
                    startMs = segments.first().startMs,
                    endMs = segments.last().endMs,
                    text = segments.joinText()
                )
            }
            return stateText
        }
        // The error variants are compared by equality against specific TranscribeError values. Any
        // FailureState that matches none of them becomes a Failure carrying its exception.
        val state: CaptionsState = when {
            result is ApiResponseSuccess -> {
                ResultListSuccess(resultList = processSegments(result.response.segments))
            }
            result == TranscribeError.NO_INTERNET_CONNECTION -> {
                TranscribeResult.NO_INTERNET_CONNECTION
            }
            result == TranscribeError.NOT_FOUND -> {
                TranscribeResult.NOT_FOUND
            }
            result == TranscribeError.NO_CONTENT -> {
                TranscribeResult.NO_CONTENT
            }
            result is FailureState -> {
                Log.w("CaptionsProcessor", "Error while loading captions!", result.exception)
                Failure(result.exception)
            }
            else -> {
                // An unrecognised result is reported, and null is returned, skipping the log
                // below.
                ErrorReporter2.report()
                return null
            }
        }
        Log.d("CaptionsProcessor", "Transcribed results = $state")
        return state
    }
}
