/*
 * Keeps a snapshot with the handlers that undo and redo it; toString describes only the snapshot's
 * undo and redo effects and prints null for an absent one.
 */
package app.editor9

import app.decoder.EditorUtils

data class UndoRedoPair(
    @JvmField
    val snapshot: Snapshot,
    val undoHandler: (Snapshot) -> Any?,
    val redoHandler: (Snapshot) -> Any?
) {
    override fun toString(): String {
        return """
            [undo = ${
            snapshot.undoEffect?.let { EditorUtils.describeEffect(it) }
        }, redo = ${snapshot.redoEffect?.let { EditorUtils.describeEffect(it) }}]
        """.trimIndent()
    }
}
