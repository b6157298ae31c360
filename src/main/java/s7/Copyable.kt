package s7

/**
 * An effect that hands out a copy of itself, so that a copied timeline does not share it.
 */
interface Copyable {
    fun copy(): Any
}
