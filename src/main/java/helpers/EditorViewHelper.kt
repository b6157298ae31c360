package helpers

/** The V2 editor's controls (kind 24, on its binding) and its text-options popup (kind 18). */
typealias EditorViewHelper = app.core2.ActionDispatcher
