package app.editor7

/**
 * The editing step that the editor is in (EditorMode, AddDraw, EditColor, AddTransition...); the view
 * model keeps the current one as its edit state and commits or undoes by its kind.
 */
abstract class EditAction
