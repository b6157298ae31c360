/*
 * Applies the caption effect lists stored in a Snapshot to a TextEffectController, with the mode
 * chosen at construction selecting one of four actions. Modes 0 and 3 return Unit. Modes 1 and 2
 * return Boolean.TRUE when a non-empty redo list was applied and Boolean.FALSE otherwise. Modes 0
 * and 1 first call dispatchEffects(false) and may fire the controller's onChanged or onUpdated
 * callback; the other modes go straight to the view model.
 */
package app.editor9;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.editor7.EditorSettingsSupplier;

public final class CaptionsUndoRedoHandler implements Function1 {

    public final int mode;

     public final TextEffectController repository;

    @Nullable
    @Override
    public final Object invoke(@NonNull Object obj) {
        switch (this.mode) {
            case 0:
                Snapshot snapshot = (Snapshot) obj;
                snapshot.getClass();
                List undo = snapshot.undoCaptionEffects;
                TextEffectController textEffectController = this.repository;
                // dispatchEffects(false) runs before the null check, so it happens even when the
                // undo list is null and only a warning follows.
                textEffectController.dispatchEffects(false);
                if (undo == null) {
                    Log.w("CaptionsEffectsRepository", "Cannot undo apply changes: no effects", null);
                } else if (undo.isEmpty()) {
                    EditorSettingsSupplier lastRangeCallback = textEffectController.onChanged;
                    if (lastRangeCallback != null) {
                        lastRangeCallback.invoke();
                    }
                } else {
                    textEffectController.viewModel.applyEffects(undo);
                }
                return Unit.INSTANCE;
            case 1:
                Snapshot snapshot2 = (Snapshot) obj;
                snapshot2.getClass();
                List redo = snapshot2.redoCaptionEffects;
                // Null and empty redo lists are both refused with a warning, and the controller is
                // left untouched.
                if (redo == null || redo.isEmpty()) {
                    Log.w("CaptionsEffectsRepository", "Cannot redo apply changes: no effects", null);
                    return Boolean.FALSE;
                }
                TextEffectController textEffectController2 = this.repository;
                textEffectController2.dispatchEffects(false);
                textEffectController2.viewModel.applyEffects(redo);
                Collection collection = snapshot2.undoCaptionEffects;
                // Runs the onUpdated callback after a redo when the undo side was null or
                // empty. Redo is non-empty here, so the second test always holds.
                if ((collection == null || collection.isEmpty()) && !redo.isEmpty()) {
                    EditorSettingsSupplier pendingRangeCallback = textEffectController2.onUpdated;
                    if (pendingRangeCallback != null) {
                        pendingRangeCallback.invoke();
                    }
                }
                return Boolean.TRUE;
            case 2:
                Snapshot snapshot3 = (Snapshot) obj;
                snapshot3.getClass();
                List redo2 = snapshot3.redoCaptionEffects;
                if (redo2 == null || redo2.isEmpty()) {
                    Log.w("CaptionsEffectsRepository", "Cannot redo captions: null or empty!", null);
                    return Boolean.FALSE;
                }
                // Mode 2 calls applyCaptions rather than applyEffects and skips dispatchEffects.
                this.repository.viewModel.applyCaptions(redo2);
                return Boolean.TRUE;
            default:
                ((Snapshot) obj).getClass();
                List redo3 = ((Snapshot) obj).redoCaptionEffects;
                // Any mode above 2 or below 0, such as 3 or 7, lands here. It applies
                // redoCaptionEffects through applyEffects without calling dispatchEffects, and a
                // null or empty list only logs a warning.
                if (redo3 == null || redo3.isEmpty()) {
                    Log.w("CaptionsEffectsRepository", "Cannot undo captions: null or empty!", null);
                } else {
                    TextEffectController textEffectController3 = this.repository;
                    redo3.size();
                    textEffectController3.viewModel.applyEffects(redo3);
                }
                return Unit.INSTANCE;
        }
    }

    public CaptionsUndoRedoHandler(TextEffectController textEffectController, int mode) {
        this.mode = mode;
        this.repository = textEffectController;
    }
}
