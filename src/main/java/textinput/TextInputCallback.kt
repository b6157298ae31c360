package textinput

/**
 * What hosts the editor's text input (EditorFragment): the input's keyboard close and the text panel's start reach
 * the host through its own members (EditorAction kind 4: onTextEditingDone; the text panel: handleTextInput), so the
 * type names the role and adds no member.
 */
interface TextInputCallback
