package trimmer

/**
 * The aspect list is shown; playback is paused until the aspect is applied.
 */
object AspectMode : EditorState() {
    override fun toString(): String = "Aspect"
}
