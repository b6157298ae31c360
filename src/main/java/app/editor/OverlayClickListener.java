/*
 * A click listener for an EditorOverlayView, with the action code choosing the response. Action 0
 * undoes the latest pending auto-cut: it pops the top effect from the view model's EffectStack,
 * looks it up in the track manager, seeks the player to the effect's start, pauses playback,
 * removes the effect and updates canUndo. Undoing a MaskEffect also logs a mask_canceled event.
 * Action 0 calls overlayView.s() afterwards whether or not anything was undone; any other action
 * calls overlayView.k().
 */
package app.editor;

import android.view.View;

import androidx.lifecycle.MediatorLiveData;

import app.editor6.EditorV1ViewModel;
import app.editor6.VideoEditorFragment;
import app.editor9.EditorEffectsRepository;
import app.gallery3.EffectsViewModel;
import app.mask.MaskEffect;
import effects2.TimelineEffect;
import drafts.VideoEditorBridge;
import undo.EffectStack;
import video.player.VideoPlayer;

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

import java.util.Stack;
import java.util.UUID;

public final class OverlayClickListener implements View.OnClickListener {
    public final EditorOverlayView overlayView;
    public final int action;

    public OverlayClickListener(EditorOverlayView editorOverlayView, int i) {
        this.action = i;
        this.overlayView = editorOverlayView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                OverlayCallback overlayCallback = this.overlayView.getCallback();
                if (overlayCallback != null) {
                    // The callback must be a VideoEditorBridge whose target is a
                    // VideoEditorFragment, otherwise the casts throw ClassCastException.
                    EditorV1ViewModel viewModel = ((VideoEditorFragment) ((VideoEditorBridge) overlayCallback).target).getViewModel();
                    EditorEffectsRepository editorEffectsRepository = viewModel.trackManager;
                    EffectStack pendingAutoCut = viewModel.pendingAutoCut;
                    if (pendingAutoCut != null) {
                        Stack stack = (Stack) pendingAutoCut.items;
                        // An empty stack yields null, and then no effect is removed.
                        com.fenriro.sdk.core.effects.PlacedEffect removeLast = stack.isEmpty() ? null : (com.fenriro.sdk.core.effects.PlacedEffect) stack.pop();
                        if (removeLast != null) {
                            TimelineEffect timelineEffect = editorEffectsRepository.getEffectsById().find(removeLast.getUuid());
                            // If no timeline effect has the popped UUID, the popped entry is still
                            // gone from the stack but nothing else changes, canUndo included.
                            if (timelineEffect != null) {
                                VideoPlayer videoPlayer = viewModel.audioSession;
                                if (videoPlayer != null) {
                                    videoPlayer.seek(timelineEffect.startTotal, false);
                                }
                                viewModel.pausePlayback();
                                UUID uuid = removeLast.getUuid();
                                editorEffectsRepository.removeEffect(uuid);
                                MediatorLiveData l0Var = viewModel.canUndo;
                                EffectStack effectStack = viewModel.pendingAutoCut;
                                // canUndo is recomputed after the pop: true only while the stack
                                // still has entries, false when the stack is empty or null.
                                l0Var.setValue(effectStack != null ? Boolean.valueOf(!((Stack) effectStack.items).isEmpty()) : Boolean.FALSE);
                                com.fenriro.sdk.core.effects.PlacedEffect effect = timelineEffect.effect;
                                if (effect instanceof MaskEffect) {
                                    EffectsViewModel effectsViewModel = viewModel.editorSession;
                                    String fileName = ((MaskEffect) effect).getFileName();
                                    effectsViewModel.logEvent("mask_canceled", fileName, "editor");
                                }
                            }
                        }
                    }
                }
                this.overlayView.s();
                return;
            default:
                EditorOverlayView editorOverlayView = this.overlayView;
                int i = EditorOverlayView.M;
                editorOverlayView.k();
                return;
        }
    }
}
