/*
 * Pairs a TextStyle with an integer, with data-class equality and copy.
 */
package app.text2

data class TextStyleInfo(
	val textRenderSettings: TextStyle,
	val textStyleRes: Int
)
