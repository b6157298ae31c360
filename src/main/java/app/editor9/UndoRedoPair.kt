package app.editor9

import app.decoder.describeEffect

data class UndoRedoPair(
    val snapshot: Snapshot,
    val undoHandler: (Snapshot) -> Unit,
    val redoHandler: (Snapshot) -> Unit
) {
    /**
     * Only the undo and redo effects are described; an absent one prints as null.
     */
    override fun toString(): String {
        return """
            [undo = ${
            snapshot.undoEffect?.describeEffect()
        }, redo = ${snapshot.redoEffect?.describeEffect()}]
        """.trimIndent()
    }
}
