package functions

/**
 * The merged lambda that EditorUtils hands on by kind. Kind 10 is EditorUtils.formatList's item transform: an
 * item's own text, the list putting one item a line between its brackets. The runner callback of kind 3 went out
 * with EditorUtils.runSuspendRequest (EditorUtilsLibraryRoles.kt): its body is shown nowhere.
 */
class IndexedLambda(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = when (kind) {
        10 -> item.toString()
        else -> throw IllegalArgumentException("IndexedLambda has no kind $kind")
    }
}
