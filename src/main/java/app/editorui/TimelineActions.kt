package app.editorui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.editor.ui.CaptionAction
import app.editor.ui.CaptionDuplicateAction
import app.editor.ui.CaptionSelectAction
import app.editor.ui.LockableTimeAction

/*
 * The V2 editor's clip tools, as EditorObserver (kind 0) lists them for the selected clip: split,
 * speed, volume, crop, rotate and delete, each an action-list item (icon, label, colour, kind 7;
 * FrameParams). Split and delete keep their own enabled flag (isLocked reads it), which the observer
 * sets; speed is enabled by its constructor. The first commit's app.editor.ui items of these shapes
 * that nothing else builds stand for split (two resources and its own flag), speed (five arguments)
 * and delete (five arguments and its own flag); the view model's action handler takes split and
 * delete under core.SplitVideoAction and core.DeleteVideoAction.
 */
typealias TimelineAction = CaptionAction
typealias SplitAction = CaptionSelectAction
typealias SpeedAction = CaptionDuplicateAction
typealias DeleteAction = LockableTimeAction

/** The clip tools' volume entry: white, kind 7, always enabled. */
class VolumeAction(@DrawableRes icon: Int, @StringRes text: Int) : CaptionAction(icon, text)

/** The clip tools' crop entry: white, kind 7, always enabled. */
class CropAction(@DrawableRes icon: Int, @StringRes text: Int) : CaptionAction(icon, text)

/** The clip tools' rotate entry: white, kind 7, always enabled. */
class RotateAction(@DrawableRes icon: Int, @StringRes text: Int) : CaptionAction(icon, text)

/*
 * The text tools (EditorObserver kind 3, for the selected effect): add text first, always enabled; then edit, the
 * style entry and delete, enabled while a text effect is selected. Nothing else builds the first commit's
 * TextEditAction and TextDeleteAction, which the view model's action handler answers as EditTextAction (open the
 * text editor) and DiscardAction (remove the selected item); delete goes last, in red, as in the clip tools.
 */
typealias MediaTrimItem = app.editor.ui.TextAddAction
typealias CaptionsItemAction = app.editor.ui.TextEditAction
typealias TextAction = app.editor.ui.TextDeleteAction
