package app.textparse

import app.decoder.EditorUtils

/**
 * A caption's text cut into the lines it is drawn in (EditorTaskLambda kind 6): the same wrap that
 * CaptionsProcessor applies when it draws a caption again, EditorUtils.wrapTextToLines.
 */
object TextParser {
    @JvmStatic
    fun parseSegments(text: String): ArrayList<String> = EditorUtils.wrapTextToLines(text)
}
