package drafts

import app.parcel.base.EditorType
import session.Session
import java.util.Stack

/**
 * Sessions arrive as a stack, with the most recent on top.
 */
data class RestoreSessionArgs(
    val session: Stack<Session>,
    val forceRestore: Boolean,
    val entryPoint: EditorType
)
