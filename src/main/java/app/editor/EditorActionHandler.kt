package app.editor

import actions.EditorAction

/**
 * What takes an action of the editor's effect panel (EditorTask kind 4 hands one on to it). Nothing in the project
 * creates that kind or implements this.
 */
fun interface EditorActionHandler {
    fun handle(action: EditorAction)
}
