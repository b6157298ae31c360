package datamap

/** A fixed map of values that compares by its entries: the state that ActionDispatcher's kind 21 keeps. */
class DataMap(values: Map<*, *>) {
    val values: Map<Any?, Any?> = HashMap(values)

    override fun equals(other: Any?): Boolean = other is DataMap && values == other.values

    override fun hashCode(): Int = values.hashCode()

    companion object {
        @JvmField
        val EMPTY = DataMap(emptyMap<Any?, Any?>())
    }
}
