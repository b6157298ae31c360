/*
 * A TITLE screen block carrying one text.
 */
package editor2

data class Title(
    val text: String
) : ScreenHolder(RenderBlock.TITLE)
