package app.captions4

import app.torridex.SessionEditor
import app.torridex.SessionFileRepository
import files.SessionFiles
import org.json.JSONObject
import java.io.File

// The captions sync's metadata save (CaptionsSyncLambda's save mode) under the names it reads: the session's JSON
// store, the session file for its operation, and the write of one section, as SessionEditor's own saves do
// (saveVideoVolume, saveEntryPoint).

internal val SessionEditor.jsonStore: SessionFileRepository get() = sessionFileRepository

internal fun SessionFiles.resolve(editor: SessionEditor, repository: SessionFileRepository, operation: String): File =
    createFile(editor, repository, operation)

internal fun SessionFileRepository.writeJson(file: File, key: String, data: JSONObject) = writeJsonSection(file, key, data)
