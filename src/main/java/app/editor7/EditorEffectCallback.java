/*
 * Passes object-effect events from the preview surface into the editor's view model, which holds
 * all the state; this class keeps only the fragment. An added object becomes the selected effect.
 * A removal event resets the view when no effect is given, or re-applies a time-stamped copy of
 * the effect and moves the edit state to it. Coordinate updates move one effect, or every grouped
 * text effect, and push an undo/redo pair. The add and remove handlers return early while certain
 * bottom sheets are visible, and the coordinate handler then skips changing the edit state.
 */
package app.editor7;

import editor.EditorViewModel;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.editor.LowerThirdListener;
import app.editor.ObjectEffectController;
import app.editor9.EditorEffectsManager;
import app.editor9.EffectCoordinates;
import app.editor9.Snapshot;
import app.editor9.UndoRedoPair;
import app.stories.ColorPickerSheet;
import app.util3.AppUtils;
import effects2.TimelineItem;
import effects3.BlurEffect;
import effects3.DrawEffect;
import effects3.LowerThirdEffect;
import effects3.ObjectEffect;
import effects3.StickerEffect;
import effects3.TextEffect;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import java.util.ArrayList;

public final class EditorEffectCallback implements ObjectEffectController, LowerThirdListener {
    public final EditorFragment editor;


    public EditorEffectCallback(@NonNull EditorFragment editor) {
        this.editor = editor;
    }

    @Nullable
    @Override
    public Size getSurfaceSize() {
        return editor.getViewModel().getVideoSize();
    }

    @Override
    public void onObjectAdded(@Nullable ObjectEffect objectEffect) {
        // While the speed or volume sheet is open, an added object leaves the current selection
        // untouched.
        if (editor.isSpeedSheetVisible() || editor.isVolumeSheetVisible()) {
            return;
        }
        editor.getViewModel().editorManager.selectEffect(objectEffect, true);
    }

    @Override
    public void onObjectRemoved(@Nullable ObjectEffect objectEffect) {
        // Each check from here on returns early when a sheet or overlay is showing: effects,
        // volume, captions, drag and drop, draw, color picker, then speed. Only when none of them
        // is visible does the event change editor state.
        if (editor.isEffectsSheetVisible() || editor.isVolumeSheetVisible()) {
            return;
        }
        // The captions and color picker sheets are found by tag in the child fragment manager. A
        // null result counts as not shown.
        final Fragment captionsSheet = editor.getChildFragmentManager().findFragmentByTag("CaptionsBottomSheet");
        if (captionsSheet != null && captionsSheet.isVisible()) {
            return;
        }
        if (editor.isDragDropVisible()) {
            return;
        }
        final DrawBottomSheetFragment drawSheet = editor.getDrawBottomSheet();
        if (drawSheet != null && drawSheet.isVisible()) {
            return;
        }
        final Fragment colorSheet = editor.getChildFragmentManager().findFragmentByTag("ColorPickerBottomSheet");
        // The color sheet blocks only when the tagged fragment is a ColorPickerSheet. Another
        // fragment type under that tag is ignored.
        if (colorSheet instanceof ColorPickerSheet && colorSheet.isVisible()) {
            return;
        }
        if (editor.isSpeedSheetVisible()) {
            return;
        }
        final EditorViewModel handler = editor.getViewModel();
        Log.d("VEV2VM", "handleBoardActionEffect state = " + handler.getEditState() + ", effect = " + objectEffect);
        // With no effect there is nothing to re-apply, so the view state is reset instead.
        if (objectEffect == null) {
            handler.resetViewState();
        } else {
            // Each of the five supported types is copied through its own copy method, with
            // System.currentTimeMillis() as one argument. Any other ObjectEffect subtype leaves
            // adjusterEffect null, and the event then changes nothing.
            ObjectEffect adjusterEffect = null;
            if (objectEffect instanceof TextEffect) {
                adjusterEffect = TextEffect.copy((TextEffect) objectEffect,
                        null,
                        0,
                        0,
                        0,
                        null,
                        System.currentTimeMillis(),
                        null,
                        null,
                        479);
            } else if (objectEffect instanceof StickerEffect) {
                adjusterEffect = StickerEffect.copy((StickerEffect) objectEffect,
                        null,
                        0,
                        0,
                        0,
                        null,
                        System.currentTimeMillis(),
                        null,
                        false,
                        null,
                        null,
                        991);
            } else if (objectEffect instanceof BlurEffect) {
                adjusterEffect = BlurEffect.copy((BlurEffect) objectEffect,
                        0,
                        0,
                        0,
                        null,
                        System.currentTimeMillis(),
                        false,
                        4063);
            } else if (objectEffect instanceof DrawEffect) {
                adjusterEffect = DrawEffect.copy((DrawEffect) objectEffect,
                        0,
                        0,
                        0,
                        null,
                        System.currentTimeMillis(),
                        95);
            } else if (objectEffect instanceof LowerThirdEffect) {
                adjusterEffect = LowerThirdEffect.copy((LowerThirdEffect) objectEffect,
                        0,
                        0,
                        0,
                        null,
                        System.currentTimeMillis(),
                        223);
            }
            // The video selection is cleared before the copy is applied. The edit state is then
            // set from the copy, so it follows the effect rather than a selected video.
            if (adjusterEffect != null) {
                handler.selectVideo(null);
                EditorEffectsManager.applyEffectUpdate(handler.editorManager, adjusterEffect, false, 30);
                handler.setEditState(handler.getEditStateFor(adjusterEffect), true);
            }
        }
    }

    /**
     * The body is empty, so selection events from the surface change nothing here; onObjectAdded
     * does the selecting.
     */
    @Override
    public void onObjectSelected(@Nullable ObjectEffect objectEffect) {

    }

    @Override
    public void updateCoordinates(@Nullable ObjectEffect objectEffect,
            @Nullable ObjectEffectCoordinatesParams params) {
        // Computed once. It gates the edit-state change below and is passed to applyEffectUpdate
        // on the single-effect path.
        final boolean noSheetShown = !editor.isSpeedSheetVisible() && !editor.isVolumeSheetVisible();
        final EditorViewModel handler = editor.getViewModel();
        final EditorEffectsManager manager = handler.editorManager;
        Log.d("VEV2VM", "updateObjectEffectCoordinates = " + params);
        final TimelineItem selectedItem = handler.getSelectedItem();
        // The selection is captured before any update, so the undo snapshot keeps the effect as it
        // was. A selection that is not an ObjectEffect, or no selection, is stored as null.
        final ObjectEffect selectedEffect = selectedItem instanceof ObjectEffect ? (ObjectEffect) selectedItem : null;
        if (noSheetShown) {
            handler.setEditState(handler.getEditStateFor(objectEffect), true);
        }
        if (AppUtils.isGroupedEffect(objectEffect)) {
            // Moves every grouped text effect to the new coordinates in one undoable step
            final Iterable<?> items = EditorEffectsManager.getItems(manager, true, 2);
            // Filtering runs in two passes: first grouped items, then only the TextEffect
            // instances among them. Grouped items of other types are not moved.
            final ArrayList<TimelineItem> groupedItems = new ArrayList<>();
            for (Object item : items) {
                if (AppUtils.isGroupedItem((TimelineItem) item)) {
                    groupedItems.add((TimelineItem) item);
                }
            }
            final ArrayList<TextEffect> textEffects = new ArrayList<>();
            for (TimelineItem item : groupedItems) {
                if (item instanceof TextEffect) {
                    textEffects.add((TextEffect) item);
                }
            }
            final ArrayList<TextEffect> movedEffects = new ArrayList<>();
            for (TextEffect textEffect : textEffects) {
                // A result that is null or not a TextEffect is dropped, so movedEffects can be
                // shorter than textEffects.
                final ObjectEffect moved = EffectCoordinates.apply(textEffect, params);
                if (moved instanceof TextEffect) {
                    movedEffects.add((TextEffect) moved);
                }
            }
            // applyNew is stored in the undo/redo pair and is also invoked right away with the
            // same snapshot. The immediate move and the recorded one therefore run through the
            // same action.
            final EditorSnapshotAction applyNew = new EditorSnapshotAction(handler, 4);
            // The snapshot holds both the moved list and the original list of text effects.
            final Snapshot snapshot = new Snapshot(null, null, null, null, null, null, null, null, null, movedEffects,
                    textEffects, null, null, null, 521215);
            // The pair is pushed before applyNew runs. The return that follows skips the
            // single-effect path for grouped effects.
            handler.pushUndoRedo(new UndoRedoPair(snapshot, new EditorSnapshotAction(handler, 5), applyNew));
            applyNew.invoke(snapshot);
            return;
        }
        // The update is applied only when apply returns non-null, but the undo pair is pushed
        // either way. The pair holds the earlier selection and the updated effect, and either one
        // may be null.
        final ObjectEffect updated = EffectCoordinates.apply(objectEffect, params);
        if (updated != null) {
            EditorEffectsManager.applyEffectUpdate(handler.editorManager, updated, noSheetShown, 26);
        }
        handler.pushUndoRedo(new UndoRedoPair(new Snapshot(selectedEffect, updated, null, null, null, null, null, null,
                null, null, null, null, null, null, 524284), new EditorSnapshotAction(handler, 6),
                new EditorSnapshotAction(handler, 7)));
    }

    /**
     * The body is empty, so applyCoordinates calls have no effect; coordinate changes arrive
     * through updateCoordinates.
     */
    @Override
    public void applyCoordinates(@Nullable ObjectEffect objectEffect, @Nullable ObjectEffectCoordinatesParams params, boolean b) {

    }
}
