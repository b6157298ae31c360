/*
 * Pairs an area name with text and color, which default to empty and 0.
 */
package input

data class TextOnMaskInfo(val area: String, val text: String = "", val color: Int = 0)
