/*
 * Handles a text effect undo/redo snapshot, chosen by mode. Mode 0 removes the snapshot's undo
 * item; then it either launches ViewModelSuspendLambda mode 1 and enters the addText state, or
 * logs and resets when there is no redo item. Any other mode launches ViewModelSuspendLambda mode
 * 2 and enters the edit state that fits the stored effect. Mode 0 returns Boolean true and the
 * others return Unit.
 */
package app.editor7;

import editor.EditorViewModel;
import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.MainCoroutineDispatcher;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import app.editor9.EditorEffectsManager;
import app.editor9.Snapshot;
import effects2.TimelineItem;
import effects3.TextEffect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextEffectRedoLambda implements Function1<Object, Object> {

    public final int mode;
    public final EditorViewModel editor;
    public final TextEffect effect;

    public TextEffectRedoLambda(EditorViewModel editor, TextEffect effect, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.effect = effect;
    }
    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                TimelineItem timelineItem = snapshot.redoEffect;
                TimelineItem timelineItem2 = snapshot.undoEffect;
                if (timelineItem2 != null) {
                    // The undo item is removed before the redo item is checked, so it is taken out
                    // even when the redo then fails and the view state is reset.
                    EditorEffectsManager.removeEffect(editor.editorManager, timelineItem2, 2);
                }
                if (timelineItem == null) {
                    Log.w("VEV2VM", "Cannot redo text effect: unknown", null);
                    editor.resetViewState();
                } else {
                    MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                    CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    // The work runs on the default dispatcher in viewModelScope and is not
                    // awaited, so setEditState on the next line takes effect before the coroutine
                    // finishes.
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(editor), defaultDispatcher, null, new ViewModelSuspendLambda(null, editor, this.effect, 1), 2);
                    editor.setEditState(EditorMode.addText, true);
                }
                // Both branches of mode 0 return true, including the failed redo.
                return true;
            }
            default: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(editor), defaultDispatcher, null, new ViewModelSuspendLambda(null, editor, this.effect, 2), 2);
                TextEffect effect2 = this.effect;
                // The edit state is derived from the effect itself through getEditStateFor, rather
                // than being fixed to addText as in mode 0.
                editor.setEditState(editor.getEditStateFor(effect2), true);
                return Unit.INSTANCE;
            }
        }
    }
}
