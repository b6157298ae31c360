/*
 * Routes playback-callback events to one of two targets chosen by kind: kind 3 treats target as an
 * EditorOverlayView, and every other kind treats it as a TimelineEditorFragment. Each callback
 * method switches on kind, casts target and forwards the event to that view or its view model. The
 * second constructor fills target with a container rather than a view. A static helper converts
 * maps of touch parameters into SDK touches.
 */
package app.wrapper2;


import app.coroutine.tasks.MultiTaskLambda;



import coroutines.CoroutineLauncher;

import com.fenriro.sdk.types.Touch;

import app.editor3.PlaybackCallback;
import app.editor.OverlayCallback;
import app.editor3.EditorState;
import app.editor6.EditorStateMap;
import app.editor6.EditorV1ViewModel;
import app.editor6.VideoEditorFragment;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;
import drafts.VideoEditorBridge;

import app.clip.ArrayFactory;

import app.timeline.EditorSession;
import app.timeline.TimelineEditorFragment;




import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;







import app.stories.ConsumableValue;





















import input.TouchParams;


public final class ViewDelegate implements PlaybackCallback {
    /**
     * Fixed at construction and selects the branch, and so the cast applied to target, in every
     * callback.
     */
    public final int kind;

    /**
     * Must be an EditorOverlayView when kind is 3 and a TimelineEditorFragment otherwise, or the
     * callbacks fail their cast.
     */
    public Object target;
    public static volatile ViewDelegate instance;

    @Override
    public void onSkipForward() {
        switch (kind) {
            case 3:
                ((EditorOverlayView) target).closeRecommendedSounds();
                break;
            default:
                // The save runs in the view model's scope, so it is cancelled together with that
                // view model.
                TimelineEditorFragment player = (TimelineEditorFragment) target;

                EditorSession ref = player.getViewModel();
                // updateBoard, which pops this editor back to the first one, runs once the launched save is on file:
                // the first editor, shown again, rebuilds its effects from the session file (SyncEffectsLambda).
                CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(ref), null, null, new MultiTaskLambda(ref, null, 22), 3)
                        .invokeOnCompletion(cause -> {
                            // A null cause means the save completed normally; on failure or
                            // cancellation the board is not updated.
                            if (cause == null) player.updateBoard();
                            return kotlin.Unit.INSTANCE;
                        });
        }
    }
    @Override
    public void cancel() {
        switch (kind) {
            case 3:
                EditorOverlayView artifactVisitor = (EditorOverlayView) target;
                // The undo request is only forwarded while no effect is being applied and a callback is set. The
                // callback must be a VideoEditorBridge.
                if (!artifactVisitor.isEffectApplying()) {
                    OverlayCallback callback = artifactVisitor.getCallback();
                    if (callback != null) {
                        ((VideoEditorBridge) callback).onUndoRequested();
                    }
                }
                break;
            // Posts a fresh ConsumableValue(true) to the session's reset-effects event.
            default:
                ((TimelineEditorFragment) target).getViewModel().getResetEffectsEvent().setValue(new ConsumableValue(true));
        }
    }

    @Override
    public void onPlay() {
        switch (kind) {
            case 3:
                OverlayCallback c = ((EditorOverlayView) target).getCallback();
                if (c != null) {
                    // The callback is cast to VideoEditorBridge and its target to
                    // VideoEditorFragment to reach the editor view model.
                    EditorV1ViewModel editorV1ViewModel = ((VideoEditorFragment) ((VideoEditorBridge) c).target).getViewModel();
                    EditorState state = editorV1ViewModel.getEditorState().getValue();
                    // A null state maps to -1, so it pauses like every state not mapped to 1; only
                    // the state mapped to 1 starts playback with effects.
                    if ((state == null ? -1 : EditorStateMap.$SwitchMap$app$editor3$EditorState[state.ordinal()]) == 1) {
                        editorV1ViewModel.playAlongWithEffect();
                    } else {
                        editorV1ViewModel.pausePlayback();
                    }
                }
                break;
            default:
                ((TimelineEditorFragment) target).getViewModel().togglePlay();
                break;
        }
    }


    public ViewDelegate(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 8 stores ArrayFactory.create(0, 4); any other kind stores an empty HashSet.
     */
    public ViewDelegate(int type) {
        this.kind = type;
        switch (type) {
            case 8:
                this.target = ArrayFactory.create(0, 4);
                return;
            default:
                this.target = new HashSet<>();
                return;
        }
    }

    /** Converts the touch parameters stored under each key into SDK touches. */
    public static HashMap toTouches(HashMap touchParams) {
        // Each key is copied unchanged and each TouchParams becomes Touch(x, y, id), so an empty
        // input yields an empty map.
        HashMap touches = new HashMap<>();
        Iterable entries = touchParams.entrySet();
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            Object key = entry.getKey();
            TouchParams params = (TouchParams) entry.getValue();
            touches.put(key, new Touch(params.x, params.y, params.id));
        }
        return touches;
    }



}
