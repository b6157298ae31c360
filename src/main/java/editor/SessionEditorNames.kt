package editor

import app.torridex.SessionEditor
import app.torridex.SessionFileRepository
import java.io.File

// The session files under the names the V2 view model's release step reads them by (releaseSession clears
// the session as SessionEditor.clearEditorSession does: the camera track and the camera recordings read
// before the session file is deleted and written back after it).

/** The session's project file (session.txt), which every section is written to. */
internal fun SessionEditor.getProjectFile(): File = getSessionFile()

/** Deletes the session file; the caller has read back what it keeps. */
internal fun SessionEditor.clearState() = clearSessionParams()

/**
 * The cleared session written back (the release step, once the recordings and the camera track are back): the session
 * holds no state of its own beside its file, so its folder and session.txt are made again where the clear deleted them.
 */
internal fun SessionEditor.save() {
    getSessionFile()
}

/** Stores the video volume of the session. */
internal fun SessionEditor.setVideoVolume(volume: Float) = saveVideoVolume(volume)

/** The camera recordings that the session file lists. */
internal fun SessionFileRepository.readEntries(file: File) = readTrimmerSession(file)

internal fun SessionFileRepository.writeEntries(file: File, entries: List<app.effects7.SerializableCameraRecording>) =
    writeCameraRecordings(file, entries)

/** Runs the writer on the file's JSON under the file lock. */
internal fun SessionFileRepository.write(file: File, writer: Function1<*, *>) = invokeSynchronized(file, writer)

/** Where the session's video comes from: its entry point, which the session saves by name. */
internal fun SessionEditor.setSource(source: video.VideoSource) = saveEntryPoint(source)
