package photo

/** The photo editor's mode as EditorSuspendLambda kind 9 sets it: the category it selects (ADJUST, as showAdjustments does). */
typealias PhotoEditMode = app.mirefen.EditorCategory
