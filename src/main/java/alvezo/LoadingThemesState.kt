/*
 * Holds an optional media pair and progress text for theme loading, with value equality and
 * hashing that accept nulls.
 */
package alvezo

class LoadingThemesState(
    @JvmField
    val mediaPair: Pair<String?, String?>?,
    @JvmField
    val progressText: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadingThemesState) return false

        if (mediaPair != other.mediaPair) return false
        if (progressText != other.progressText) return false

        return true
    }

    override fun hashCode(): Int {
        // A null pair or a null text adds 0, so a state with both null hashes to 0.
        var result = mediaPair?.hashCode() ?: 0
        result = 31 * result + (progressText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoadingThemesState(mediaPair=$mediaPair, progressText=$progressText)"
    }
}
