package core

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.editor.ui.CaptionAction
import app.editor.ui.CaptionReorderAction
import app.editor.ui.CaptionSplitAction
import app.editor.ui.CaptionStyleAction
import app.editor.ui.FlagCaptionAction
import app.editor.ui.LockableCaptionAction
import app.editor.ui.LockableFlagAction
import app.editor.ui.LockableToggleAction
import app.editor.ui.LockableTrackAction
import app.editor.ui.MusicDeleteAction
import app.editor.ui.MusicVolumeAction
import app.editor.ui.SimpleCaptionAction
import app.editor.ui.StyleCaptionAction
import app.editor.ui.CaptionFadeAction
import app.editor.ui.TextDeleteAction
import app.editor.ui.TextEditAction
import app.editor.ui.ToggleCaptionAction

/*
 * The editor view model's names for the first commit's action-list items (app.editor.ui), as
 * EffectMenuBuilder builds them per selected effect: the lower third's add/edit/delete, the
 * pixelation circle/square/delete, the draw add/delete, the sticker delete, the text edit/delete,
 * and the music tools (volume and delete fixed; add track, adjust and replace take their own icon,
 * label and colour).
 */
typealias ToolItem = CaptionAction
typealias AddLowerThirdAction = CaptionSplitAction
typealias EditLowerThirdAction = CaptionReorderAction
typealias AddRoundPixelationAction = ToggleCaptionAction
typealias AddRectPixelationAction = LockableToggleAction
typealias ClearAction = LockableCaptionAction
typealias DrawAction = FlagCaptionAction
typealias EraseAction = LockableFlagAction
typealias RemoveAction = LockableTrackAction
typealias EditTextAction = TextEditAction
typealias DiscardAction = TextDeleteAction
typealias VolumeTool = MusicVolumeAction
typealias DeleteTool = MusicDeleteAction
typealias AddTrackTool = StyleCaptionAction
typealias AdjustTool = SimpleCaptionAction
typealias ReplaceTool = CaptionFadeAction

/** The clip tools' split and delete, as EditorObserver builds them (app.editorui). */
typealias SplitVideoAction = app.editorui.SplitAction
typealias DeleteVideoAction = app.editorui.DeleteAction

/**
 * The text style entry (EditorObserver: the style icon and label, mode 6 like the other text actions), which
 * the view model answers by opening the text style editor.
 */
typealias ApplyTextStyleAction = CaptionStyleAction

/**
 * The lower third's delete (EffectMenuBuilder, mode 2, beside its add and edit), which the view model answers by
 * removing the selected item; the lower third's delete flag is isLocked, as on the other lower-third items.
 */
class DeleteAction(
    @StringRes titleRes: Int,
    @StringRes textRes: Int,
    @ColorRes colorRes: Int,
    mode: Int,
    enabled: Boolean,
) : CaptionAction(titleRes, textRes, colorRes, mode, enabled) {
    @JvmField var locked: Boolean = false

    override fun isLocked(): Boolean = locked
}
