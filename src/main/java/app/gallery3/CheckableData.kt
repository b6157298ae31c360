/*
 * Pairs any value with a checked flag for selectable items.
 */
package app.gallery3

data class CheckableData<T>(@JvmField val data: T, @JvmField val checked: Boolean)
