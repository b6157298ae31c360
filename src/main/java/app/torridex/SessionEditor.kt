/*
 * Keeps the editor's state in one JSON file, session.txt, inside the session folder, and reads or
 * writes its named sections (editor, aspect, entryPoint, volume, musicOnVideo and others) through
 * SessionFileRepository. Every load and save first calls getSessionFile, which makes the folder
 * and an empty file when needed, and many writes run inside invokeSynchronized for that path. The
 * clear methods read the parts to keep, delete the whole file, then write those parts back, so
 * their reads must come before clearSessionParams. It also estimates whether a recording fits in
 * free storage, copies clips into the session folder, and builds music effects, looping short
 * audio into a longer WAV.
 */
package app.torridex

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelUuid
import android.os.StatFs
import android.util.Log
import app.editor9.ContextHolder
import app.editor9.EditorTrackAnalyzer
import config.EffectConfig
import app.speech.CaptionsLanguage
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.veui.data.session.PrireNixSession
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.google.android.gms.internal.play_billing.AppHelpers
import app.autocut.AnalyticsTracker
import app.core.FileCache
import drafts.DraftsManager
import app.effects7.AspectRatioProvider
import app.effects7.AspectRatioProvider2 as AspectRatioProviderImpl
import app.effects7.ImageLoading
import app.editor4.EditorConfig
import app.editor4.GlideImageLoader as VideoThumbnailLoader
import errors.SessionInitException
import app.ui.FileUtils
import files.SessionFiles
import androidx.core.net.toFile
import app.audio2.MediaFileNameHelper
import app.audio2.CodecProfile as VideoCodec
import app.media.metadata.MusicDataExtractor
import app.music.BitmapPixels
import app.gallery3.SessionDirsProvider
import app.gallery3.TrackData
import app.gallery3.UriUtils
import app.text.ApplicationContextHelper
import app.parcel.base.ClipFactory
import app.parcel.base.EditorType
import app.parcel.base.VideoRecordRange
import app.util3.AppUtils
import app.util.AppUtils as DrawingsJson
import encoding.BitrateCalculator
import app.util4.CoreUtils
import app.utils.CommonUtils
import app.files.UrlUtils
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

/**
 * Besides session storage it supplies the overridden availableBytes and canFitVideo, both measured
 * on the filesystem that holds the session folder.
 */
class SessionEditor(
    val appStorage: SessionDirsProvider,
    internal val fileNameHelper: MediaFileNameHelper,
    val tools: FileCache,
    private val imageLoader: ImageLoading,
    private val editorFilesProvider: ClipFactory,
    private val editorConfig: EffectConfig,
    val trackViewModel: Lazy<app.gallery3.CameraTrackViewModel>,
    private val uriUtils: UriUtils,
    private val appContext: Context,
    private val musicDurationProvider: MusicDataExtractor,
    private val fileUtils: AnalyticsTracker,
    private val audioContextHolder: ContextHolder,
    private val fileRepo: DraftsManager,
    private val aspectRatioRepository: AspectRatioProvider,
    val sessionFileRepository: SessionFileRepository,
    private val voiceEffectTool: EditorTrackAnalyzer,
    private val effectUseCase: EditorConfig,
) : TimelineEffect {

    /** The session file repository under the name TorriDexReader reads it as a field. */
    @JvmField
    val jsonStorage: SessionFileRepository = sessionFileRepository

    /**
     * Returns session.txt inside the session folder, creating it empty if absent, so readers never
     * get a missing file; after clearSessionParams the next call hands out a fresh empty one.
     */
    fun getSessionFile(): File {
        if (!getSessionDir().exists()) {
            val rootFiles = appStorage.sessionDirs.root.listFiles()
            val sessionFileExist = rootFiles?.any { !it.isDirectory && it.name == "session.txt" } == true
            // A plain session.txt lying in the root while the session folder is missing is
            // reported as a failed initialization instead of being covered by a new folder.
            if (sessionFileExist) {
                throw SessionInitException("Cannot initialize session. Folder is not created.")
            } else {
                getSessionDir().mkdirs()
            }
        }

        val sessionFile = File(getSessionDir(), "session.txt")
        if (!sessionFile.exists()) {
            sessionFile.createNewFile()
        }

        return sessionFile
    }

    /**
     * Creates the session folder on demand, so callers can list or write into it right away.
     */
    fun getSessionDir(): File {
        return appStorage.sessionDirs.session.apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * LocalMediaSource's name (CaptionsSuspendTask's uploadAudio): the session folder, where the captions audio
     * is prepared and from which the editor clears it (CaptionFileFilter kind 29).
     */
    fun file(): File = getSessionDir()

    /** CaptionFilesStore's name (EditorResetLambda): the same clearing. */
    fun deleteFiles(predicate: (File) -> Boolean) = clearFiles(predicate)

    /**
     * Only direct children of the session folder are tested; File.delete does not recurse, so a
     * matching non-empty directory stays, and a failed delete is not reported.
     */
    fun clearFiles(predicate: (File) -> Boolean) {
        Log.d("SessionEditor", "Clear files")
        getSessionDir().listFiles()?.forEach { file ->
            if (predicate(file)) {
                file.delete()
            }
        }
    }

    /**
     * Reads the camera track and entry point before the file is deleted, then writes back camera
     * recordings, camera track and entry point; unlike clearEditorSession it drops trimmer data
     * and aspect settings.
     */
    fun clearPrireNixSession() {
        Log.d("SessionEditor", "Clear Ai Clipping session")
        val sessionFile = getSessionFile()
        val cameraTrack = sessionFileRepository.readCameraTrack(sessionFile)
        val entryPoint = loadEntryPoint()

        val sessionFile2 = getSessionFile()
        val cameraRecordings = sessionFileRepository.readTrimmerSession(sessionFile2)
        clearSessionParams()
        if (cameraRecordings.isNotEmpty()) {
            sessionFileRepository.writeCameraRecordings(sessionFile2, cameraRecordings)
        }
        // The camera track is written only if one was read, inside the repository lock for the
        // path SessionFiles.createFile returns.
        cameraTrack?.let {
            val savePath = SessionFiles.createFile(this, sessionFileRepository, "serializeCameraTrack")
            sessionFileRepository.invokeSynchronized(savePath) { json -> sessionFileRepository.putCameraTrack(savePath, json as JSONObject, it) }
        }
        saveEntryPoint(entryPoint)
        SessionFileRepository.logThreadInfo("clearPrireNix")
        // Runs a SessionFieldRemover of kind 2 on the rebuilt file under its lock, after the
        // preserved parts are back.
        sessionFileRepository.invokeSynchronized(sessionFile2, SessionFieldRemover(sessionFileRepository, sessionFile2, 2))
    }

    /**
     * Same delete-and-restore pattern, keeping trimmer data, camera recordings, camera track,
     * aspect settings and entry point; a null trimmer or empty recordings are not written back,
     * while a null aspect is written back as an empty aspect section.
     */
    fun clearEditorSession() {
        Log.d("SessionEditor", "Clear editor session")
        val sessionFile = getSessionFile()
        val cameraTrack = sessionFileRepository.readCameraTrack(sessionFile)
        val aspectSettings = loadAspectSettings()
        val entryPoint = loadEntryPoint()

        val sessionFile2 = getSessionFile()
        val trimmerData = sessionFileRepository.readTrimmer(sessionFile2)
        val cameraRecordings = sessionFileRepository.readTrimmerSession(sessionFile2)
        clearSessionParams()
        if (trimmerData != null) {
            sessionFileRepository.writeTrimmer(sessionFile2, trimmerData)
        }
        if (cameraRecordings.isNotEmpty()) {
            sessionFileRepository.writeCameraRecordings(sessionFile2, cameraRecordings)
        }
        cameraTrack?.let {
            val savePath = SessionFiles.createFile(this, sessionFileRepository, "serializeCameraTrack")
            sessionFileRepository.invokeSynchronized(savePath) { json -> sessionFileRepository.putCameraTrack(savePath, json as JSONObject, it) }
        }
        saveAspectSettings(aspectSettings)
        saveEntryPoint(entryPoint)
    }

    /**
     * Leaves the file in place and removes fields with SessionFieldRemover kinds 3 and 0, each
     * under the lock of its own path.
     */
    fun clearTrimmerSession() {
        Log.d("SessionEditor", "Clear trimmer session")
        val sessionFile = getSessionFile()

        val checkPath = SessionFiles.createFile(this, sessionFileRepository, "clearTrimmerSession")
        sessionFileRepository.invokeSynchronized(checkPath, SessionFieldRemover(sessionFileRepository, checkPath, 3))
        SessionFileRepository.logThreadInfo("clearVolumes")
        sessionFileRepository.invokeSynchronized(sessionFile, SessionFieldRemover(sessionFileRepository, sessionFile, 0))
    }

    /**
     * Deletes the whole file at once; every section is gone until something writes it again.
     */
    fun clearSessionParams() {
        Log.d("SessionEditor", "Clear session params")
        getSessionFile().delete()
    }

    // The import observer's names: invalidate drops the session file (its caller has read back what
    // it keeps), reset clears the session for the AI clipping screen that opens on it next, and
    // setAspectSettings stores the aspect as saveAspectSettings does.
    fun invalidate() = clearSessionParams()

    fun reset() = clearPrireNixSession()

    fun setAspectSettings(aspectSettings: AspectSettings?) = saveAspectSettings(aspectSettings)

    /**
     * Each range becomes a SerializableVideoSource carrying its media UUID, with the last field
     * left null; an empty list still writes an empty sources list.
     */
    fun saveEditorVideos(videoRanges: List<VideoRecordRange>) {
        Log.d("SessionEditor", "Save editor session. Count video = ${videoRanges.size}")
        val serializedVideos = videoRanges.map { range ->
            SerializableVideoSource(
                range.sourceUri,
                range.playFromMs,
                range.playToMs,
                range.durationMs,
                range.rotation,
                range.fileMetaRotation,
                range.type,
                range.pipApplied,
                range.additionalAudioSourceUri,
                range.containsAudio,
                range.mediaId.uuid,
                range.speed,
                range.canChangeSpeed,
                null
            )
        }

        val checkPath = getSessionFile()
        SessionFileRepository.logThreadInfo("serializeEditorVideo")
        val sources = serializedVideos.map { it.toMap() }
        // The list goes under editor.sources, the section loadEditorSessionV2 parses back as the
        // playlist.
        sessionFileRepository.writeJsonSection(checkPath, "editor", JSONObject(mapOf("sources" to sources.toTypedArray())))
    }

    /**
     * Copies the clip's file into the session folder under a timestamped .mp4 name and returns the
     * range pointing at the copy; the source file stays where it was.
     */
    fun copyVideoToMovies(video: VideoRecordRange): VideoRecordRange {
        val videoFile = video.sourceUri
        Log.d("SessionEditor", "Save video = $videoFile")
        Log.d("SessionEditor", "Copy to movies = $videoFile")
        val sessionRoot = getSessionDir()
        val destinationFileUri = UriUtils.toUri(sessionRoot).buildUpon().run {
            appendPath(fileNameHelper.formatNow() + ".mp4")
            build()
        }
        // toFile accepts only file-scheme URIs and throws otherwise; copyTo does not overwrite, so
        // an existing file with the same name makes it throw.
        val src = videoFile.toFile()
        val dst = destinationFileUri.toFile()
        src.copyTo(dst)

        Log.d("SessionEditor", "Session structure\n " + FileUtils.describeFile(appStorage.sessionDirs.root))
        return video.copy(sourceUri = destinationFileUri)
    }

    override fun availableBytes(): Long = StatFs(getSessionDir().path).availableBytes

    /**
     * Compares a duration against half of the free space, priced at the bitrate for the configured
     * resolution and current aspect ratio plus a fixed audio rate.
     */
    override fun canFitVideo(durationMs: Long, allowedSpaceFactor: Float): Boolean {
        val sessionDir = getSessionDir()
        val statFs = StatFs(sessionDir.path)
        val availableSizeBits = statFs.availableBytes * 8f
        val cameraConfig = editorConfig.resolution
        // This cast requires the injected provider to be AspectRatioProvider2; any other
        // implementation throws ClassCastException.
        val aspectRatio = (aspectRatioRepository as AspectRatioProviderImpl).createAspectRatio()
        val outputSize = editorFilesProvider.resolveSize(cameraConfig, aspectRatio)

        // remove audio size from available space
        // one second audio is 128Kb

        val budget = (floor(
            availableSizeBits / (BitrateCalculator.calculate(
                outputSize.width,
                outputSize.height,
                VideoCodec.BASELINE,
                allowedSpaceFactor,
                false
            ) + 128 * 1024) * 0.5f
        )).toLong()

        // The budget in seconds is floor(freeBits / (videoBitrate + 131072) * 0.5): with
        // 1,000,000,000 free bytes (8e9 bits) and a sum of 4,000,000 per second that is 1,000 s,
        // so a 900,000 ms clip fits and a 1,200,000 ms clip does not.
        return durationMs <= TimeUnit.MILLISECONDS.convert(
            budget,
            TimeUnit.SECONDS
        )
    }

    // The editor's project save (ProjectLoadLambda) names it saveEffects.
    fun saveEffects(effects: SerializableEditorEffects) = saveEditorEffects(effects)

    /**
     * Hands fillSessionJson the file's JSON through editJson inside the file's lock, the same
     * pattern saveSession uses.
     */
    fun saveEditorEffects(effects: SerializableEditorEffects) {
        val sessionFile = getSessionFile()
        val effectsWriter: (JSONObject) -> Unit = { json -> SessionFileRepository.fillSessionJson(json, effects) }
        SessionFileRepository.logThreadInfo("serializeEditorEffects")
        sessionFileRepository.invokeSynchronized(sessionFile) { sessionFileRepository.editJson(sessionFile, effectsWriter) }
    }

    /**
     * This entry is read back as the volume in loadPrireNixSession.
     */
    fun saveVideoVolume(volume: Float) {
        // Stored under volume.volume; a missing or non-numeric value reads back as 0.
        val savePath = SessionFiles.createFile(this, sessionFileRepository, "serializeVideoVolume")
        sessionFileRepository.writeJsonSection(savePath, "volume", JSONObject(mapOf("volume" to volume)))
    }

    fun saveAspectSettings(aspectSettings: AspectSettings?) {
        Log.d("SessionEditor", "Set aspect settings = $aspectSettings")
        val sessionFile = SessionFiles.createFile(this, sessionFileRepository, "serializeAspectSettings")
        // Stores the aspect value and the settings' runtime class name for
        // SessionJson.aspectFromJson; null writes an empty aspect object, not a missing key.
        val aspectMap = if (aspectSettings != null) {
            mapOf(
                "aspect" to aspectSettings.aspectRatio.aspect,
                "class_name" to aspectSettings.javaClass.name
            )
        } else {
            emptyMap()
        }
        sessionFileRepository.writeJsonSection(sessionFile, "aspect", JSONObject(aspectMap))
    }

    fun loadAspectSettings(): AspectSettings? {
        val sessionFile = getSessionFile()
        SessionFileRepository.logThreadInfo("deserializeAspect")
        // A missing aspect section gives null; an empty one, as saved for null settings, is still
        // handed to aspectFromJson.
        val aspectJson = sessionFileRepository.readJsonObject(sessionFile).optJSONObject("aspect")
        return if (aspectJson != null) SessionJson.aspectFromJson(aspectJson) else null
    }

    fun saveEntryPoint(editorType: EditorType) {
        Log.d("SessionEditor", "Set entry point = $editorType")
        val sessionFile = getSessionFile()
        // Stored by toString, which loadEntryPoint matches against each EditorType.
        val entryPointName = editorType.toString()
        SessionFileRepository.logThreadInfo("serializeEntryPoint = $entryPointName")
        sessionFileRepository.writeJsonSection(sessionFile, "entryPoint", JSONObject(mapOf("name" to entryPointName)))
    }

    fun loadEntryPoint(): EditorType {
        val sessionFile = getSessionFile()
        val entryPointStr = sessionFileRepository.readEntryPoint(sessionFile)
        // A missing entry, or any name that matches no EditorType, falls back to
        // EditorType.DEFAULT.
        val entryPoint = EditorType.values().find { editorType -> editorType.toString() == entryPointStr }
            ?: EditorType.DEFAULT
        Log.d("SessionEditor", "Get entry point = $entryPoint")
        return entryPoint
    }

    fun loadCaptionsLanguage(): CaptionsLanguage {
        val file = getSessionFile()
        SessionFileRepository.logThreadInfo("deserializeCaptionsLanguage")
        val captionsMetadata = sessionFileRepository.readJsonObject(file).optJSONObject("captionsMetadata")
        if (captionsMetadata != null) {
            // runCatching covers both a missing captions_language key and a name that is no
            // CaptionsLanguage value; either case, or no captionsMetadata section, yields ENGLISH.
            val language = runCatching {
                CaptionsLanguage.valueOf(captionsMetadata.getString("captions_language"))
            }.getOrNull()
            return language ?: CaptionsLanguage.ENGLISH
        }
        return CaptionsLanguage.ENGLISH
    }

    fun loadBlurEffects(): ArrayList<*> {
        val file = getSessionFile()
        SessionFileRepository.logThreadInfo("deserializeBlurEffects")
        val blurArray = sessionFileRepository.readJsonObject(file).optJSONArray("pixelateOnVideo")
        // A missing pixelateOnVideo array is parsed as an empty one, so the result is never null.
        return SessionJson.blurEffectsFromJson(blurArray ?: JSONArray())
    }

    fun loadPrireNixSession(): PrireNixSession? {
        val file = getSessionFile()
        // Without auto-cut themes there is no saved session and null is returned before the volume
        // is read; a missing or unreadable volume becomes 0.
        val themes = sessionFileRepository.readAutoCutThemes(file) ?: return null
        SessionFileRepository.logThreadInfo("deserializeVideoVolume")
        val volume = sessionFileRepository.readJsonObject(file).optJSONObject("volume")?.let { volumeJson ->
            runCatching { volumeJson.getDouble("volume").toFloat() }.getOrNull()
        }
        return PrireNixSession(themes, volume ?: 0.0F)
    }

    fun loadTypedEffects(): ArrayList<Any?> {
        val file = getSessionFile()
        SessionFileRepository.logThreadInfo("deserializeTypedEffects")
        val json = sessionFileRepository.readJsonObject(file)
        val textEffects = ApplicationContextHelper.fromJsonArray(json.optJSONArray("textOnVideo") ?: JSONArray())
        val drawEffects = DrawingsJson.parseEffectsFromJson(json.optJSONArray("drawOnVideo") ?: JSONArray())
        val lowerThirdEffects = CommonUtils.parseOverlayList(json.optJSONArray("lowerThirdOnVideo") ?: JSONArray())
        val gifEffects = AppUtils.parseEffectsFromJson(json.optJSONArray("gifOnVideo") ?: JSONArray())
        val musicEffects = BitmapPixels.fromJsonArray(json.optJSONArray("musicOnVideo") ?: JSONArray())
        val timedEffects = with(CoreUtils) { (json.optJSONArray("timedEffectsOnVideo") ?: JSONArray()).parseTimedEffects() }
        val blurEffects = SessionJson.blurEffectsFromJson(json.optJSONArray("pixelateOnVideo") ?: JSONArray())
        // Each missing array counts as empty; results are appended as text, gif, draw, music,
        // timed, blur, lower-third, an order that differs from the parse order and is the one
        // callers receive.
        val effects = ArrayList<Any?>()
        effects.addAll(textEffects)
        effects.addAll(gifEffects)
        effects.addAll(drawEffects)
        effects.addAll(musicEffects)
        effects.addAll(timedEffects)
        effects.addAll(blurEffects)
        effects.addAll(lowerThirdEffects)
        return effects
    }

    fun saveMusicEffects(effects: List<SerializableMusicEffect>) {
        val savePath = SessionFiles.createFile(this, sessionFileRepository, "serializeMusicEffects")
        // Music effects are written with putMusicEffects under the lock of the path
        // SessionFiles.createFile returns.
        sessionFileRepository.invokeSynchronized(savePath) { sessionFileRepository.putMusicEffects(savePath, effects) }
    }

    fun loadMusicEffects(): ArrayList<SerializableMusicEffect> {
        val file = getSessionFile()
        SessionFileRepository.logThreadInfo("deserializeMusicEffects")
        val musicArray = sessionFileRepository.readJsonObject(file).optJSONArray("musicOnVideo")
        return BitmapPixels.fromJsonArray(musicArray ?: JSONArray())
    }

    /**
     * Builds a camera-track music effect; when the requested play point runs past the end of the
     * track, the track is decoded and repeated into a longer WAV in the audio folder.
     */
    fun createMusicEffect(track: TrackData, effectVolume: Long, endMs: Long, startMs: Long, offsetTimeMs: Long): EditorMusicEffect {
        val sourceUri = track.localUri
        val originalAudioDuration = musicDurationProvider.getDuration(sourceUri)

        // With a 10,000 ms track, startMs 8,000 and offsetTimeMs 25,000: 25,000 % 10,000 = 5,000,
        // play time 13,000, extendDuration 1.3, so the audio is lengthened by 30%. A zero track
        // duration makes this modulo throw ArithmeticException.
        val audioPlayTime = startMs + (offsetTimeMs % originalAudioDuration)
        val extendDuration = audioPlayTime.toDouble() / originalAudioDuration

        val outputAudioFile = if (extendDuration > 1.0) {
            val retriever = MediaMetadataRetriever()
            val mimeType: String? = try {
                retriever.setDataSource(appContext, sourceUri)
                val type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                type
            } catch (e: IllegalArgumentException) {
                Log.w("CoreFileExt", "getMimeTypeByMetadataRetriever: ", e)
                null
            } catch (e: RuntimeException) {
                Log.w("CoreFileExt", "getMimeTypeByMetadataRetriever: ", e)
                null
            } finally {
                retriever.release()
            }

            // The mime type only gates the work: if the retriever cannot read one, the original
            // URI is used unchanged.
            if (!mimeType.isNullOrEmpty()) {
                val outputFile = File(
                    fileRepo.getSessionDirs().audioDir,
                    fileNameHelper.formatNow() + ".wav"
                )

                // toFile needs a file-scheme URI and throws for any other scheme.
                val audioFile = sourceUri.toFile()

                val resultFile = if (extendDuration <= 1.0) {
                    audioFile
                } else {
                    val audioData = com.fenriro.sdk.ve.media.AudioDataLoader.decodeAudioNormalized(
                        audioContextHolder.context,
                        Uri.fromFile(audioFile),
                        com.fenriro.sdk.ve.media.NormalizationMode.AS_IS,
                        24
                    )
                    // A failed decode gives null, and the effect then keeps the source URI.
                    if (audioData != null) {
                        val buffer = audioData.samples
                        val bufferSize = buffer.limit()
                        val sourceBytes = ByteArray(bufferSize)
                        buffer.get(sourceBytes)
                        // With 1,000 decoded bytes and extendDuration 1.3, extendedSize is 1,300:
                        // one full 1,000-byte copy, then 1,300 % 1,000 = 300 bytes, and the loop
                        // stops at 1,300.
                        val extendedSize = (bufferSize * extendDuration).roundToInt()
                        val extendedBytes = ByteArray(extendedSize)
                        var copied = 0
                        var chunkSize = bufferSize
                        // repeat the decoded audio until the extended length is filled
                        do {
                            sourceBytes.copyInto(extendedBytes, copied, 0, chunkSize)
                            copied += chunkSize
                            // copied is a whole multiple of bufferSize at this point, so
                            // extendedSize % bufferSize equals exactly the bytes still missing.
                            chunkSize = if (extendedSize - copied < bufferSize) {
                                extendedSize % bufferSize
                            } else {
                                bufferSize
                            }
                        } while (copied < extendedSize)
                        CommonUtils.writeWavFile(outputFile, extendedBytes, audioData.channelCount, audioData.sampleRate)
                        outputFile
                    } else {
                        null
                    }
                }

                if (resultFile != null) {
                    Uri.fromFile(resultFile) ?: sourceUri
                } else {
                    sourceUri
                }
            } else {
                sourceUri
            }
        } else {
            sourceUri
        }

        // A newly written file is measured again; otherwise the first measured duration is reused.
        val outputDuration = if (outputAudioFile != sourceUri) {
            musicDurationProvider.getDuration(outputAudioFile)
        } else {
            originalAudioDuration
        }

        val sourceUrl = UrlUtils.parseNetworkUri(track.sourceUrl)

        // Both start fields are clamped to the output length, so the start never points past the
        // end of the audio.
        return EditorMusicEffect(
            ParcelUuid(track.id),
            outputAudioFile,
            minOf(startMs, outputDuration),
            endMs,
            effectVolume,
            false,
            1.0F,
            0,
            outputAudioFile,
            minOf(startMs, outputDuration),
            null,
            com.fenriro.sdk.core.effects.FadeEffect.NONE,
            false,
            sourceUrl,
            track.title,
            outputDuration,
            null,
            MusicEffectType.CAMERA_TRACK,
            track.artist,
            track.localUri
        )
    }

    fun loadEditorEffects(): SerializableEditorEffects {
        val sessionFile = getSessionFile()
        SessionFileRepository.logThreadInfo("deserializeEditorEffects")
        return SessionFileRepository.parseSession(sessionFileRepository.readJsonObject(sessionFile))
    }

    fun getThumbnail(uri: Uri): Bitmap? {
        // Requires imageLoader to be the GlideImageLoader implementation; any other ImageLoading
        // throws ClassCastException.
        return (imageLoader as VideoThumbnailLoader).loadBitmap(true, uri)
    }

    fun saveSession(session: EditorSessionV2) {
        Log.d("SessionEditor", "writeSession = $session")
        val sessionFile = getSessionFile()
        val sessionWriter: (JSONObject) -> Unit = { json -> session.writeTo(json) }
        SessionFileRepository.logThreadInfo("serializeSessionV2")
        // The session writes itself into the file's JSON through editJson, inside the file's lock.
        sessionFileRepository.invokeSynchronized(sessionFile) { sessionFileRepository.editJson(sessionFile, sessionWriter) }
    }

    /**
     * Returns null when there is no editor section or parsePlaylist yields null; otherwise effects
     * and aspect come from the same JSON read, and restored is always true for sessions built
     * here.
     */
    fun loadEditorSessionV2(): EditorSessionV2? {
        val file = getSessionFile()
        Log.d("SessionFileRepository", "deserializeEditorSessionV2")
        val json = sessionFileRepository.readJsonObject(file)
        val playlist = json.optJSONObject("editor")?.let { com.bumptech.glide.MiscUtils.parsePlaylist(it) }
        if (playlist == null) {
            Log.w("SessionFileRepository", "Unknown video playlist for editor v2", null)
            return null
        }
        val effects = SessionFileRepository.parseSession(json)
        val aspectSettings = json.optJSONObject("aspect")?.let { SessionJson.aspectFromJson(it) }
        return EditorSessionV2(playlist, effects, aspectSettings, true)
    }
}
