/*
 * Pairs a list of effects with a flag for scrolling to the first one.
 */
package app.editor3

data class EffectsData(val effects: List<Any>, val scrollToFirst: Boolean)
