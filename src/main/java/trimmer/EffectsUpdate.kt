package trimmer

import app.editor9.EditTool

/**
 * The clip tool whose action the trimmer refused (a split too close to a clip's end, deleting the
 * only clip), as the event handler posts it.
 */
typealias EffectsUpdate = EditTool
