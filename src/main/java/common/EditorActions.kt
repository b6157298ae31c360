package common

/*
 * The editor view model's names for the action-list item that its action handler takes (the base of
 * app.editor.ui's and app.editor3's actions), the add-text action, and the text alignment that a
 * lower-third edit starts from.
 */
typealias EditorAction = app.stories.FrameParams
typealias AddTextAction = app.editor.ui.TextAddAction
typealias TextStyle = app.stories.TextAlignment
