package com.fenriro.sdk.ve.media

/**
 * An entry that SortKeyComparator (sort key 1) orders by its key.
 */
class SortableEntry<K : Comparable<K>>(@JvmField val key: K)
