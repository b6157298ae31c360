package files

import app.torridex.SessionEditor
import app.torridex.SessionFileRepository
import java.io.File

/**
 * The session's JSON file for one storage operation: logs the operation and the thread it runs on,
 * as the repository's own reads and writes do, and gives the file (made if it does not exist yet).
 */
internal object SessionFiles {

    @JvmStatic
    fun createFile(editor: SessionEditor, repository: SessionFileRepository, operation: String): File {
        SessionFileRepository.logThreadInfo(operation)
        return editor.getSessionFile()
    }

    @JvmStatic
    fun fileFor(editor: SessionEditor, repository: SessionFileRepository, operation: String): File =
        createFile(editor, repository, operation)
}
