package app.editor6

import app.editor9.EditorArgs

/**
 * The images editor's progress as its click handler (app/editor3 ClickListener) names it: the prepared
 * editor arguments (resources) and the progress state reached, held in a [ProgressState].
 */
fun LoadState(resources: EditorArgs?, state: Int?): ProgressState = ProgressState(progress = state, args = resources)
