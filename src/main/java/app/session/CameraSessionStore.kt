/*
 * Rebuilds and stores a camera recording session kept as files on disk. Recorded mp4 files in the
 * camera folder are joined by file name with recording metadata parsed from the session JSON file,
 * timed, and returned as a CAMERA Session. getLastSessions stacks that camera step with either an
 * AI clipping step or optional trimmer and editor steps, all read from the same session file.
 * saveRecording and saveMaxVideoDuration write back into that file through the session editor's
 * repository, so what loadCameraSession reads depends on what saveRecording wrote earlier.
 */
package app.session

import files.SessionFiles
import android.content.Context
import android.net.Uri
import android.util.Log
import app.ui.FileUtils.filterInvalidFiles
import app.audio2.DurationExtractor
import app.audio2.MediaFileNameHelper
import app.audio2.MediaItem
import app.torridex.TorriDexReader
import app.torridex.SessionEditor
import app.torridex.SessionFileRepository as SessionJsonStorage
import app.torridex.TimelineEffect
import app.editor.MultiComparator
import app.effects7.AspectRatioProvider
import app.effects7.SerializableCameraRecording
import app.effects7.VideoSourceType
import app.files.FileUtils
import app.gallery3.CameraTrackViewModel
import app.parcel.base.ClipFactory
import app.parcel.base.VideoRecordRange
import app.editor7.EditorLambda2 as CameraRecordingWriter
import app.time.TimeConstants
import camera.CameraVideoDetails
import drafts.DraftsManager
import config.EffectConfig
import java.io.File
import java.io.IOException
import java.util.Stack
import org.json.JSONObject
import recordings.RecordingList
import session.RestoreStepType
import session.Session

/**
 * Both sessionFiles and sessionHolder.source are cast to SessionEditor, so they must be
 * SessionEditor instances or the loading and saving methods throw ClassCastException.
 */
class CameraSessionStore(
    val config: DraftsManager,
    val uriComparator: MediaFileNameHelper,
    val sessionFiles: TimelineEffect,
    val metaProvider: CameraTrackViewModel,
    val clipFactory: ClipFactory,
    val mediaRepository: EffectConfig,
    val sessionHolder: TorriDexReader,
    val context: Context,
    val durationReader: DurationExtractor,
    val editorSerializer: AspectRatioProvider
) {
    // The session's reader, under the name ExportCoroutine's recording removal reads it.
    val reader: TorriDexReader get() = sessionHolder

    // The session's folders under the name the camera session's clear step reads them
    // (CameraSessionLambda mode 0: paths().recordingsDir): the drafts manager's.
    val pathProvider: app.gallery3.SessionDirsProvider get() = config

    // The session's reader under the name the camera session's clear step reads the session file
    // through (CameraSessionLambda mode 0).
    val storageHolder: TorriDexReader get() = sessionHolder

    /**
     * Creates the camera folder on each read if it is missing, so the listing in loadCameraSession
     * sees an existing folder rather than an absent one.
     */
    val cameraDir: File
        get() {
            val cameraDir = config.sessionDirs.camera
            if (!cameraDir.exists()) {
                cameraDir.mkdirs()
            }
            return cameraDir
        }

    fun loadCameraSession(): Session {
        val wrappers = RecordingList.parse(
            FileUtils.readJsonObject((sessionFiles as SessionEditor).getSessionFile())
        )
        // Keeps any file whose full path contains "mp4" as a substring, then sorts the surviving
        // Uris before each is matched to its metadata.
        val filtered = cameraDir.listFiles()
            ?.filter { it.path.contains("mp4") }
            ?.toTypedArray()
            .orEmpty()
            .let { filterInvalidFiles(it, TimeConstants.DEFAULT) }
            .map { Uri.fromFile(it) }
            .sortedWith(MultiComparator(uriComparator, 1))
            .mapNotNull { uri ->
                val wrapper = wrappers.firstOrNull { it.uri == uri.lastPathSegment }
                // With no matching metadata a file is still kept, with defaults: CAMERA type, no
                // pip, audio assumed present, Uri.EMPTY as extra audio and no image source or
                // effects, so its speed is 1.
                val videoSourceType: VideoSourceType = wrapper?.type ?: VideoSourceType.CAMERA

                val hasPip = wrapper?.pipApplied ?: false
                val containsAudio = wrapper?.containsAudio ?: true
                val additionalAudioSourceUri = wrapper?.additionalAudioSourceUri ?: Uri.EMPTY
                val imageSourceUri = wrapper?.imageSourceUri
                val effects = wrapper?.effects
                try {
                    val uriString = uri.toString()
                    // Looks for a png beside the video, for example ".../clip_3.mp4" becomes
                    // ".../clip_3.png"; replace changes every "mp4" in the string, and an existing
                    // png overrides the stored imageSourceUri.
                    val imgUri = File(Uri.parse(uriString.replace("mp4", "png")).path ?: "")
                    // The last speed tag in the list wins; other tags are ignored.
                    val speed = effects?.fold(1.0f) { acc, opt ->
                        when (opt) {
                            "speed:0.5x" -> 0.5f
                            "speed:1x" -> 1f
                            "speed:2x" -> 2f
                            "speed:3x" -> 3f
                            else -> acc
                        }
                    } ?: 1f
                    // Either failure caught below makes this lambda return null, so mapNotNull
                    // drops just that file instead of failing the whole load.
                    val duration = durationReader.getDuration(context, uri)
                    CameraVideoDetails(
                        duration,
                        speed,
                        uri,
                        type = videoSourceType,
                        imageSourceUri = if (imgUri.exists()) Uri.fromFile(imgUri) else imageSourceUri,
                        pipApplied = hasPip,
                        additionalAudioSourceUri = additionalAudioSourceUri,
                        containsAudio = containsAudio
                    )
                } catch (e: IllegalArgumentException) {
                    Log.w("CameraFileEx", "Cannot select track in MediaExtractor: $uri")
                    null
                } catch (e: IOException) {
                    Log.w("CameraFileEx", "Cannot extract duration of file: $uri")
                    null
                }
            }
        // Clips keep the sorted order; the track comes from metaProvider, not from the session
        // file.
        return Session(RestoreStepType.CAMERA, filtered, metaProvider.readTrack())
    }

    // The length of the clips recorded in this camera session, which the timer's start button
    // (SwitchedCallback kind 28) checks against the room left for a minimum clip.
    fun recordedDurationMs(): Long = loadCameraSession().videoRecords.sumOf { it.duration }

    // The clips recorded in this camera session; the delete-last-video alert (SwitchedCallback kind 25) shows
    // only while there is one.
    val segments: List<MediaItem> get() = loadCameraSession().videoRecords

    /**
     * Builds a stack with the camera step at the bottom. The top is then either an AI clipping
     * step alone, or an optional trimmer step (only when supportsV2 is false) under an optional
     * editor step.
     */
    fun getLastSessions(supportsV2: Boolean): Stack<Session> {
        Log.d("SessionCamera", "Get last session. Supports V2 = $supportsV2")
        // The camera step is pushed unconditionally, even when it holds no clips.
        val sessions = Stack<Session>().apply { push(loadCameraSession()) }
        val repo = sessionFiles as SessionEditor
        val trackViewModel = repo.trackViewModel
        val file = repo.getSessionFile()
        val storage = repo.sessionFileRepository
        // The stored entry-point string selects the branch below; the parsed editor section here
        // feeds only the AI clipping step.
        val type = storage.readEntryPoint(file)
        SessionJsonStorage.logThreadInfo("deserializeEditorSession")
        val session = storage.readJsonObject(file).optJSONObject("editor")?.let { com.bumptech.glide.MiscUtils.parsePlaylist(it) }
        val autoCutSession = storage.readAutoCutThemes(file)
        // An AI clipping step is built when the entry point is "AI_CLIPPING", or when auto-cut
        // data exists and the entry point is neither CAMERA nor GALLERY. Example: entry point
        // "CAMERA" with auto-cut data holding an empty themes list gives null, and loading goes on
        // to the trimmer and editor.
        val autoCutStep: Session? = if (type == "AI_CLIPPING" || (autoCutSession != null && type !in listOf("CAMERA", "GALLERY"))) {
            val sources = session?.sources?.map { it.toSource() }.orEmpty()
            // Without editor sources no AI clipping step is made, even when auto-cut data exists.
            if (sources.isNotEmpty()) {
                Session(RestoreStepType.AI_CLIPPING, sources, trackViewModel.value.readTrack())
            } else {
                null
            }
        } else if (type in listOf("CAMERA", "GALLERY")) {
            val sources = session?.sources?.map { it.toSource() }.orEmpty()
            val themes = storage.readAutoCutThemes(file)
            // For CAMERA or GALLERY entry points, auto-cut data counts only when it has at least
            // one theme.
            if (sources.isNotEmpty() && themes != null && themes.themes.isNotEmpty()) {
                Session(RestoreStepType.AI_CLIPPING, sources, trackViewModel.value.readTrack())
            } else {
                null
            }
        } else {
            null
        }
        // An AI clipping session is restored on its own, without trimmer or editor steps.
        if (autoCutStep != null) {
            sessions.push(autoCutStep)
            // Returning here leaves exactly two entries: camera below, AI clipping on top.
            return sessions
        }
        if (!supportsV2) {
            val trimmer = repo.sessionFileRepository.readTrimmer(repo.getSessionFile())
            if (trimmer != null) {
                // Each trimmer source becomes a range with speed fixed at 1 and playback limited
                // to its from and to positions.
                val sources = trimmer.sources.map { source ->
                    VideoRecordRange(
                        durationMs = source.durationMs,
                        speed = 1f,
                        sourceUri = source.sourceUri,
                        playFromMs = source.fromPositionMs,
                        playToMs = source.toPositionMs,
                        rotation = source.rotation,
                        type = source.type,
                        containsAudio = source.containsAudio,
                        pipApplied = source.pipApplied,
                        additionalAudioSourceUri = source.additionalAudioSourceUri
                    )
                }
                val sessionV1 = if (sources.isEmpty()) {
                    null
                } else {
                    Session(RestoreStepType.TRIMMER, sources, repo.trackViewModel.value.readTrack())
                }
                // An empty trimmer section is removed from the session file instead of becoming an
                // empty step.
                if (sessionV1 == null) {
                    repo.clearTrimmerSession()
                } else {
                    sessions.push(sessionV1)
                }
            }
        }
        val editorStorage = repo.sessionFileRepository
        val editorFile = repo.getSessionFile()
        SessionJsonStorage.logThreadInfo("deserializeEditorSession")
        // Reads and parses the editor section again from the file rather than reusing the earlier
        // parse.
        val session1 = editorStorage.readJsonObject(editorFile).optJSONObject("editor")?.let { com.bumptech.glide.MiscUtils.parsePlaylist(it) }
        if (session1 != null) {
            val toList = session1.sources.map { it.toSource() }
            val editorSession: Session? = if (toList.isEmpty()) {
                null
            } else {
                Session(RestoreStepType.EDITOR, toList, repo.trackViewModel.value.readTrack())
            }
            Log.d("SessionEditor", "Last editor session = $editorSession")
            // Same rule as the trimmer: an editor section with no sources is cleared from the
            // file, not pushed.
            if (editorSession == null) {
                repo.clearEditorSession()
            } else {
                sessions.push(editorSession)
            }
        }
        return sessions
    }

    /**
     * Writes the section "maxCameraVideoDuration" as an object with one key of the same name.
     * Example: 60000 is stored as {"maxCameraVideoDuration":60000}.
     */
    fun saveMaxVideoDuration(maxCameraVideoDuration: Long) {
        val track = sessionHolder.source as SessionEditor
        track.sessionFileRepository.writeJsonSection(
            SessionFiles.createFile(track, track.sessionFileRepository, "serializeCameraMaxVideoDuration"),
            "maxCameraVideoDuration",
            JSONObject(mapOf("maxCameraVideoDuration" to maxCameraVideoDuration))
        )
    }

    // The max duration under the name the duration switch (ClickListener kind 4) and the gallery
    // session's override (CameraFragment) give it; CameraViewModel's init reads it back.
    fun setMaxDuration(maxDurationMs: Long) = saveMaxVideoDuration(maxDurationMs)

    fun saveRecording(
        uri: Uri,
        effects: ArrayList<String>?,
        hasPip: Boolean,
        videoSourceType: VideoSourceType?,
        containsAudio: Boolean,
        additionalAudioSourceUri: Uri,
        imageSourceUri: Uri
    ) {
        Log.d("SessionCamera", "Save recording = $uri")
        // The file name alone is the key; loadCameraSession matches metadata by comparing it with
        // each video's last path segment, so a Uri without one saves nothing.
        val lastPathSegment = uri.lastPathSegment
        if (lastPathSegment != null) {
            // A null source type is stored as CAMERA, the same default the loader applies when
            // metadata is missing.
            val recording = SerializableCameraRecording(
                lastPathSegment,
                effects,
                hasPip,
                videoSourceType ?: VideoSourceType.CAMERA,
                containsAudio,
                additionalAudioSourceUri,
                imageSourceUri
            )
            val track = sessionHolder.source as SessionEditor
            val storage = track.sessionFileRepository
            val file = SessionFiles.createFile(track, storage, "serializeCameraRecording")
            // The write goes through editJson with a writer given the recording, the repository
            // and the same file, rather than replacing the file outright.
            storage.editJson(file, CameraRecordingWriter(recording, storage, file))
        }
    }

    // saveRecording under the names the recorded segment's save (alvezo.MultiSuspendLambda id 2) gives, in the same
    // order: its imageUri is the segment's additional audio file (EventHandler's providedVideoPip, Uri.EMPTY without
    // one) and its videoUri the image source, Uri.EMPTY for a camera recording.
    fun saveRecording(
        uri: Uri,
        analyticsTags: List<String>,
        effectApplied: Boolean,
        videoSourceType: VideoSourceType,
        isSoundOn: Boolean,
        imageUri: Uri,
        videoUri: Uri
    ) = saveRecording(uri, effects = ArrayList(analyticsTags), effectApplied, videoSourceType, isSoundOn, imageUri, videoUri)
}
