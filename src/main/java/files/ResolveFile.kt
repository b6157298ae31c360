package files

import app.torridex.SessionEditor
import app.torridex.SessionFileRepository
import java.io.File

// SessionFiles.createFile under the name the camera session's clear step calls: the session file
// that the named operation edits.
internal fun resolveFile(editor: SessionEditor, repository: SessionFileRepository, operation: String): File =
    SessionFiles.createFile(editor, repository, operation)
