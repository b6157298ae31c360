/*
 * Reacts to the dismissal of an editor bottom sheet by running one of six cleanup branches chosen
 * by index. Every branch dismisses the dialog. Four of them also hide the bottom controls' panel
 * when those controls exist. Branches then restore state, such as the view model's edit mode or
 * play range, the timeline controls or the draw tool buttons. The owner sheet is cast to its
 * concrete fragment type inside each branch.
 */
package app.editor7;

import editor.EditorViewModel;
import android.content.DialogInterface;
import android.util.Log;

import app.core2.ActionDispatcher;
import app.media.MediaSupport;
import app.editor.ui.PlayerStateHelper;
import app.ui.binding2.TextEditorBinding2;
import databinding.FragmentEditorV2Binding;
import app.editor9.EditorEffectsManager;
import editor2.TemplateEditorFragment;

/**
 * Dismiss handler shared by several sheets. Indices 0 to 4 require owner to be an EditorFragment
 * and every other index a TemplateEditorFragment; otherwise the cast throws ClassCastException.
 */
public final class EditorDismissListener implements DialogInterface.OnDismissListener {
    public final int index;
    public final BaseTrimBottomSheet owner;

    public EditorDismissListener(BaseTrimBottomSheet baseTrimBottomSheet, int index) {
        this.index = index;
        this.owner = baseTrimBottomSheet;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int index = this.index;
        BaseTrimBottomSheet baseTrimBottomSheet = this.owner;
        switch (index) {
            case 0:
                EditorFragment editorV2Fragment = (EditorFragment) baseTrimBottomSheet;
                dialogInterface.dismiss();
                ActionDispatcher actionDispatcher = editorV2Fragment.bottomControls;
                if (actionDispatcher != null) {
                    actionDispatcher.setPanelVisible(false);
                    actionDispatcher.setTimelineVisible(false);
                }
                EditorViewModel viewModel = editorV2Fragment.getViewModel();
                viewModel.dialogState.postValue(null);
                EditAction editState = viewModel.getEditState();
                Log.d("VEV2VM", "onCloseCheckableEffects state = " + editState);
                EditorEffectsManager editorEffectsManager = viewModel.editorManager;
                // The masks observer is detached before the edit state changes, so later mask
                // updates no longer reach the video import observer once the sheet is closed.
                editorEffectsManager.getMasks().removeObserver(editorEffectsManager.getVideoImportObserver());
                // Add-type states fall back to the default mode. Edit-type states (EditMask,
                // EditVisualAction, EditColor) are reapplied unchanged. Anything else becomes
                // null, so no state is set. Example: AddTransition leads to
                // setEditState(defaultMode, true), while EditColor is set again as it is.
                if ((editState instanceof AddColor) || (editState instanceof AddMaskAction) || (editState instanceof AddVisualAction) || (editState instanceof AddTransition)) {
                    editState = EditorMode.defaultMode;
                } else if (!(editState instanceof EditMask) && !(editState instanceof EditVisualAction) && !(editState instanceof EditColor)) {
                    editState = null;
                }
                if (editState != null) {
                    viewModel.setEditState(editState, true);
                }
                PlayerStateHelper playerStateHelper = viewModel.playerStateHelper;
                // getClass() only forces a NullPointerException if playerStateHelper is null; its
                // result is not used.
                playerStateHelper.getClass();
                Log.d("VEV2PlayerStateHelper", "resetRange");
                playerStateHelper.playRange = null;
                return;
            case 1:
                EditorFragment editorV2Fragment2 = (EditorFragment) baseTrimBottomSheet;
                dialogInterface.dismiss();
                ActionDispatcher actionDispatcher2 = editorV2Fragment2.bottomControls;
                if (actionDispatcher2 != null) {
                    actionDispatcher2.setPanelVisible(false);
                }
                EditorViewModel viewModel2 = editorV2Fragment2.getViewModel();
                viewModel2.getClass();
                Log.d("VEV2VM", "onCloseSpeed");
                // Closing this sheet always returns to EditVideoRanges, whatever state was active
                // before, and updateTimeLabel(null) is called right after the state change.
                viewModel2.setEditState(EditVideoRanges.INSTANCE, true);
                viewModel2.updateTimeLabel(null);
                return;
            case 2:
                EditorFragment editorV2Fragment3 = (EditorFragment) baseTrimBottomSheet;
                dialogInterface.dismiss();
                DrawBottomSheetFragment drawBottomSheet = editorV2Fragment3.getDrawBottomSheet();
                // redoEnabled starts true and is cleared only when the redo stack is empty;
                // undoEnabled is true when the undo stack has entries. Example: two undo entries
                // and an empty redo stack give updateButtonStates(true, false). Without a draw
                // sheet, neither flag is used.
                boolean redoEnabled = true;
                if (drawBottomSheet != null) {
                    boolean undoEnabled = !editorV2Fragment3.getBinding17().drawLayout.drawView.undoStack.isEmpty();
                    if (editorV2Fragment3.getBinding17().drawLayout.drawView.redoStack.isEmpty()) {
                        redoEnabled = false;
                    }
                    drawBottomSheet.updateButtonStates(undoEnabled, redoEnabled);
                    drawBottomSheet.setToolsEnabled(true);
                }
                ActionDispatcher actionDispatcher3 = editorV2Fragment3.bottomControls;
                if (actionDispatcher3 != null) {
                    // Icons are set with both flags true only when bottomControls exists; case 3
                    // sets the same two flags to false.
                    actionDispatcher3.setIconState(true, true);
                    return;
                }
                return;
            case 3:
                EditorFragment editorV2Fragment4 = (EditorFragment) baseTrimBottomSheet;
                dialogInterface.dismiss();
                ActionDispatcher actionDispatcher4 = editorV2Fragment4.bottomControls;
                if (actionDispatcher4 != null) {
                    actionDispatcher4.setPanelVisible(false);
                    actionDispatcher4.setTimelineVisible(false);
                    // primary must be a FragmentEditorV2Binding. The pipette and draw view are reset
                    // only when bottomControls exists.
                    FragmentEditorV2Binding textEditorBinding2 = (FragmentEditorV2Binding) actionDispatcher4.primary;
                    textEditorBinding2.pipetteView.setActive(false);
                    textEditorBinding2.drawView.reset();
                    actionDispatcher4.setIconState(false, false);
                    return;
                }
                return;
            case 4:
                EditorFragment editorV2Fragment5 = (EditorFragment) baseTrimBottomSheet;
                dialogInterface.dismiss();
                ActionDispatcher actionDispatcher5 = editorV2Fragment5.bottomControls;
                if (actionDispatcher5 != null) {
                    actionDispatcher5.setPanelVisible(false);
                    actionDispatcher5.setTimelineVisible(false);
                }
                // Timeline controls are shown again even when bottomControls is null. The
                // fragment's track callback is then removed from the loading observable.
                editorV2Fragment5.getBinding17().timelineContainer.setControlsVisible(true);
                editorV2Fragment5.getViewModel().getLoadingLive().removeObserver(editorV2Fragment5.getTrackCallback());
                return;
            default:
                // Any index other than 0 to 4 lands here, including negatives. animateHandleScale
                // is called with false before the dialog is dismissed, and no view-model state is
                // touched.
                TemplateEditorFragment templateEditorFragment = (TemplateEditorFragment) baseTrimBottomSheet;
                MediaSupport mediaSupport = TemplateEditorFragment.companion;
                templateEditorFragment.animateHandleScale(false);
                dialogInterface.dismiss();
                return;
        }
    }
}
