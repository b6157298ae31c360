package app.editor9

/**
 * Star-projected lists, so nothing here checks the element types.
 */
data class EditorEffects(
    val visual: List<*>,
    val time: ArrayList<*>,
    val equalizer: ArrayList<*>,
    val transitions: List<*>
)
