/*
 * Carries one search query as an action; equality and hash use only query, and toString prints it
 * under the name PerformSearch.
 */
package app.audio

internal data class PerformSearch2(val query: String) : GarneRexDefaults() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerformSearch2) return false
        if (query != other.query) return false
        return true
    }

    override fun hashCode(): Int {
        return query.hashCode()
    }

    override fun toString(): String {
        return "PerformSearch(query=" + query + ")"
    }
}
