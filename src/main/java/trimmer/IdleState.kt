package trimmer

/**
 * Nothing selected: the idle controls show.
 */
object IdleState : EditorState() {
    override fun toString(): String = "Idle"
}
