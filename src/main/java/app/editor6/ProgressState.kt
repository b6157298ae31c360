package app.editor6

import app.editor9.EditorArgs

/**
 * How far the slideshow's images are prepared: the percentage reached (null before it starts), and,
 * once every record is processed, the editor arguments that carry the collected video ranges.
 */
data class ProgressState(
    val progress: Int? = null,
    val args: EditorArgs? = null,
)
