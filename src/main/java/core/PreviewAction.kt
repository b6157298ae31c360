package core

/**
 * The action-list item that lets the preview play on while it is handled (EditorViewModel.handleEffectAction checks
 * each action with `is PreviewAction`, beside VolumeTool): a kind of action item with no members of its own. No list
 * of the editor builds one yet, so every action other than the volume tool pauses the preview first.
 */
abstract class PreviewAction : app.editor.ui.CaptionAction(0, 0)
