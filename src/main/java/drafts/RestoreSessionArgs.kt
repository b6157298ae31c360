/*
 * Holds the fragment stack, a force-restore flag and the editor type used when a session is
 * restored.
 */
package drafts

import app.parcel.base.EditorType
import app.stories.BaseStoriesFragment
import session.Session
import java.util.Stack

data class RestoreSessionArgs(
    val session: Stack<BaseStoriesFragment>,
    val forceRestore: Boolean,
    val entryPoint: EditorType
)
