package app.editor.ui

/** Which screen a tool picker serves: the video editor, or the template editor (EffectsConstants.buildItems). */
enum class PickerMode {
    EDITOR,
    TEMPLATE
}
