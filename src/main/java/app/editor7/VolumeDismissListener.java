/*
 * Cleans up after the volume sheet is dismissed. It hides the bottom panel when controls exist,
 * then sets the editor view model's edit state according to whether a video was being edited.
 */
package app.editor7;

import editor.EditorViewModel;
import android.content.DialogInterface;
import android.util.Log;

import app.core2.ActionDispatcher;

public final class VolumeDismissListener implements DialogInterface.OnDismissListener {
    public final EditorFragment owner;
    public final boolean hasVideo;

    public VolumeDismissListener(EditorFragment editorV2Fragment, boolean hasVideo) {
        this.owner = editorV2Fragment;
        this.hasVideo = hasVideo;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        EditAction editStateFor;
        dialogInterface.dismiss();
        ActionDispatcher actionDispatcher = this.owner.bottomControls;
        if (actionDispatcher != null) {
            actionDispatcher.setPanelVisible(false);
        }
        EditorViewModel viewModel = this.owner.getViewModel();
        viewModel.getClass();
        boolean hasVideo = this.hasVideo;
        Log.d("VEV2VM", "onCloseEditVolume video = " + hasVideo);
        // With video, the editable video is highlighted and the state becomes EditVideoRanges.
        // Otherwise the state follows the selected effect through getEditStateFor, and timeline
        // controls are shown again afterwards.
        if (hasVideo) {
            viewModel.highlightEditableVideo();
            editStateFor = EditVideoRanges.INSTANCE;
        } else {
            editStateFor = viewModel.getEditStateFor(viewModel.getSelectedEffect());
        }
        viewModel.setEditState(editStateFor, true);
        if (!hasVideo) {
            this.owner.getBinding17().timelineContainer.setControlsVisible(true);
        }
    }
}
