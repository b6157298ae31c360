/*
 * Handles the draw sheet's buttons, with classId choosing which button the instance serves. Path 0
 * turns the strokes held by the draw view's ShapeDrawer into a cropped bitmap. It then wraps that
 * bitmap in a DrawEffect at the current playback position, registers the effect with the effects
 * manager and timeline, and pushes an undo/redo entry. Paths 5 and 6 move single commands between
 * the ShapeDrawer's command list and its undo stack. Path 0 and paths 4 onward reach the editor
 * through the sheet's EditorHolder, and paths 4 onward also need the editor's bottomControls,
 * whose primary slot holds the editor binding. Without these, the click does nothing.
 */
package app.editor7;

import editor.EditorViewModel;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.ParcelUuid;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;
import com.fenriro.sdk.veui.ui.widget.DrawView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

import analytics.EditorFeature;
import app.core2.ActionDispatcher;
import app.editor.ShapeDrawer;
import app.editor.ui.TimelineEffects;
import app.editor9.ArrowParams;
import app.editor9.BitmapLayer;
import app.editor9.DrawCommand;
import app.editor9.EditorEffectsManager;
import app.editor9.EffectFactoryFragment;
import app.editor9.Snapshot;
import app.editor9.TimelineSegment;
import app.editor9.UndoRedoPair;
import effects3.DrawEffect;
import databinding.FragmentEditorV2Binding;
import app.util3.AppUtils;
import math.ScaleMath;

public final class DrawToolClickListener implements View.OnClickListener {
    /**
     * Button selector: 0 confirms the drawing, 1 dismisses with true, 2 and 3 pick the slider
     * mode, 4 turns on the pipette, 5 undoes, 6 redoes, and any other value clears.
     */
    public final int classId;
    public final DrawBottomSheetFragment fragment;

    public DrawToolClickListener(DrawBottomSheetFragment drawBottomSheetFragment, int classId) {
        this.classId = classId;
        this.fragment = drawBottomSheetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.classId) {
            case 0: {
                EditorFragmentFactory editorFragmentFactory = DrawBottomSheetFragment.companion;
                // The sheet is dismissed first, and the rest of this path runs only when an editor
                // holder exists.
                this.fragment.dismissDialog(false);
                EditorHolder editorHolder = this.fragment.getEditorHolder();
                if (editorHolder != null) {
                    EditorFragment editorV2Fragment = editorHolder.editor;
                    DrawView drawView = editorV2Fragment.getBinding17().drawView;
                    int containerWidth = editorV2Fragment.getBinding17().playerView.getMeasuredWidth();
                    int videoWidth = editorV2Fragment.getViewModel().getVideoSize().getWidth();
                    float drawWidth = drawView.getMeasuredWidth();
                    int minWidth = Math.min(containerWidth, videoWidth);
                    // The scale maps draw-view pixels to the narrower of player and video width
                    // before adjustScale. For example, player 1080, video 720 and draw view 1080
                    // give 720 / 1080 ≈ 0.667. An unmeasured draw view of width 0 falls back to 1.
                    float scale = ScaleMath.adjustScale(drawWidth > 0.0F ? minWidth / drawWidth : 1.0F);
                    float drawHeight = drawView.getMeasuredHeight();
                    RectF viewBounds = new RectF(0.0F, 0.0F, drawWidth, drawHeight);
                    // Half the widest stroke is the padding added on every side, because a path's
                    // geometric bounds omit the stroke's thickness and the crop would otherwise
                    // cut off stroke edges.
                    float halfStroke = drawView.getMaxStrokeWidth() / 2;
                    ShapeDrawer shapeDrawer = drawView.getDrawState();
                    ArrayList commands = shapeDrawer.points;
                    // Crop the drawn commands into a bitmap layer fitted to their bounds
                    BitmapLayer layer;
                    // With no strokes there is nothing to crop, so no layer is made and no effect
                    // is added further down.
                    if (commands.isEmpty()) {
                        layer = null;
                    } else {
                        ArrayList paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(commands, 10));
                        for (DrawCommand command : (ArrayList<DrawCommand>) commands) {
                            paths.add(command.path);
                        }
                        RectF bounds = com.google.android.gms.internal.play_billing.AppHelpers.drawingBounds(commands, viewBounds);
                        float left = bounds.left;
                        float top = bounds.top;
                        // Padding example: bounds 100,200 to 300,400 with a maximum stroke of 20
                        // become 90,190 to 310,410, giving a 220 by 220 crop.
                        bounds.left = left - halfStroke;
                        bounds.top = top - halfStroke;
                        bounds.right += halfStroke;
                        bounds.bottom += halfStroke;
                        float width = bounds.width();
                        float height = bounds.height();
                        // A crop with zero or negative width or height yields no layer, which
                        // later skips the effect.
                        if (!(width <= 0.0F) && !(height <= 0.0F)) {
                            Matrix matrix = new Matrix();
                            // Each path is moved by minus the crop's top-left corner so the
                            // drawing starts at the bitmap's origin. For example, a point at (120,
                            // 250) with crop origin (90, 190) lands at (30, 60).
                            matrix.postTranslate(-bounds.left, -bounds.top);
                            ArrayList shiftedCommands = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(commands, 10));
                            int index = 0;
                            for (Object item : commands) {
                                int nextIndex = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                }
                                DrawCommand command = (DrawCommand) item;
                                Path path = (Path) paths.get(index);
                                Path shiftedPath = new Path();
                                path.transform(matrix, shiftedPath);
                                Paint paint = command.paint;
                                ArrowParams arrow = command.arrow;
                                ArrowParams shiftedArrow;
                                // Only the arrow's position is shifted; its direction and size are
                                // kept as they are.
                                if (arrow != null) {
                                    float dx = -bounds.left;
                                    float dy = -bounds.top;
                                    PointF direction = arrow.direction;
                                    PointF position = arrow.position;
                                    float shiftedX = position.x + dx;
                                    float shiftedY = position.y + dy;
                                    PointF shiftedPosition = new PointF(shiftedX, shiftedY);
                                    float arrowSize = arrow.size;
                                    shiftedArrow = new ArrowParams(direction, shiftedPosition, arrowSize);
                                } else {
                                    shiftedArrow = null;
                                }
                                shiftedCommands.add(new DrawCommand(shiftedPath, paint, shiftedArrow));
                                index = nextIndex;
                            }
                            // Truncating to int can give 0 for a crop narrower than one pixel, so
                            // each side is held to at least 1, which Bitmap.createBitmap requires.
                            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width),
                                    Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
                            // The bounds are measured again on the shifted commands and padded the
                            // same way, giving the layer its drawing area in bitmap coordinates.
                            RectF shiftedBounds = com.google.android.gms.internal.play_billing.AppHelpers.drawingBounds(shiftedCommands, viewBounds);
                            shiftedBounds.left -= halfStroke;
                            shiftedBounds.top -= halfStroke;
                            shiftedBounds.right += halfStroke;
                            shiftedBounds.bottom += halfStroke;
                            // The layer keeps the unshifted crop origin, which is where the bitmap
                            // sits in draw-view coordinates and later places the effect.
                            float layerLeft = bounds.left;
                            float layerTop = bounds.top;
                            layer = new BitmapLayer(bitmap, scale, shiftedCommands, shiftedBounds, layerLeft, layerTop);
                        } else {
                            layer = null;
                        }
                    }
                    if (!commands.isEmpty() && layer != null) {
                        ArrayList layerCommands = layer.commands;
                        layer.toString();
                        // Rendering only goes ahead when the shifted list matches the original
                        // command for command; otherwise a warning is logged and the layer is
                        // dropped.
                        if (layerCommands.size() == commands.size()) {
                            Bitmap layerBitmap = layer.bitmap;
                            Canvas canvas = new Canvas(layerBitmap);
                            int index = 0;
                            for (Object item : layerCommands) {
                                int nextIndex = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                }
                                DrawCommand command = (DrawCommand) item;
                                // Each command is drawn only while the ShapeDrawer has a backing
                                // bitmap; when it is null, the layer's bitmap stays blank.
                                Bitmap sourceBitmap = shapeDrawer.bitmap;
                                if (sourceBitmap != null) {
                                    canvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, shapeDrawer.bitmapPaint);
                                    Path path = command.path;
                                    Paint paint = command.paint;
                                    canvas.drawPath(path, paint);
                                    ArrowParams arrow = command.arrow;
                                    if (arrow != null) {
                                        ShapeDrawer.drawArrow(paint, arrow, canvas);
                                    }
                                }
                                index = nextIndex;
                            }
                        } else {
                            Log.w("DrawLine", "Cannot draw in cropped bitmap!", null);
                            layer = null;
                        }
                    } else {
                        layer = null;
                    }
                    EditorViewModel viewModel = editorV2Fragment.getViewModel();
                    boolean added;
                    // Without a layer, added stays false and no action, event, effect or history
                    // entry is recorded.
                    if (layer == null) {
                        added = false;
                    } else {
                        // The current action is set to AddDraw before the effect is built, and the
                        // check after this block reads it back.
                        viewModel.setCurrentAction(AddDraw.INSTANCE, true);
                        viewModel.trackEvent("editor_v2", EditorFeature.DRAW, null);
                        EditorEffectsManager effectsManager = viewModel.effectsManager;
                        Size size = viewModel.getVideoSize();
                        // The segment factory places a new effect named Draw at the current
                        // playback position. The segment supplies the start, end and track used
                        // below.
                        TimelineSegment segment = viewModel.segmentFactory.createSegment(new com.fenriro.sdk.core.effects.Effect("Draw", 2012, "", android.net.Uri.EMPTY, null,
                                null, null, null, false, null), ((Number) viewModel.playback.positionMs.getValue()).longValue(),
                                null, null);
                        EffectFactoryFragment effectFactory = effectsManager.effectFactory;
                        DrawEffect drawEffect;
                        // When no segment can be made, no effect is built and no history entry is
                        // pushed.
                        if (segment == null) {
                            drawEffect = null;
                        } else {
                            Objects.toString(layer);
                            Bitmap layerBitmap = layer.bitmap;
                            int bitmapWidth = layerBitmap.getWidth();
                            int bitmapHeight = layerBitmap.getHeight();
                            float layerScale = layer.scale;
                            // The effect's coordinates come from the layer's origin, the bitmap's
                            // size, the video size and the layer's scale.
                            ObjectEffectCoordinatesParams params = AppUtils.createCoordinatesParams(layer.left, layer.top, bitmapWidth, bitmapHeight, size, layerScale,
                                    0.0F, 0.0F, 448);
                            params.toString();
                            UUID uuid = UUID.randomUUID();
                            ParcelUuid parcelUuid = new ParcelUuid(uuid);
                            com.fenriro.sdk.core.effects.QuadRenderParams transform = new com.fenriro.sdk.core.effects.QuadRenderParams();
                            int end = segment.end;
                            int start = segment.start;
                            int track = segment.track;
                            Bitmap effectBitmap = layer.bitmap;
                            long currentTimeMillis = System.currentTimeMillis();
                            // The effect gets a random id and runs for end minus start. For
                            // example, a segment from 2000 to 5000 gives a duration of 3000. The
                            // creation time is the current wall-clock time.
                            drawEffect = new DrawEffect(parcelUuid, start, end - start, track, params, currentTimeMillis, effectBitmap);
                            app.coordinates.EffectCoordinatesKt.applyTransform(transform, params.getX(), params.getY(), params.getWidth(), params.getHeight(),
                                    params.getScale(), params.getRotation(), new Matrix());
                            // The new effect is built into the effect list, kept in the manager's
                            // drawEffects, mapped onto the timeline and then selected, in that
                            // order.
                            effectsManager.updateEffects(effectFactory.buildEffects(drawEffect, TimelineEffects.INSTANCE.getTimeline(), true), false);
                            effectsManager.drawEffects.add(drawEffect);
                            EditorEffectsManager.updateTimeline(effectsManager, effectsManager.mapEffects(CollectionsKt.listOf(drawEffect), true), false, false, false, 12);
                            effectsManager.selectEffect(drawEffect, true);
                        }
                        if (drawEffect != null) {
                            // The snapshot carries only the new draw effect. Selectors 27 and 28
                            // on ViewModelLambda give the undo and redo callbacks for the history
                            // entry.
                            Snapshot snapshot = new Snapshot(null, drawEffect, null, null, null, null, null, null, null, null,
                                    null, null, null, null, 524285);
                            ViewModelLambda undoAction = new ViewModelLambda(viewModel, 27);
                            ViewModelLambda redoAction = new ViewModelLambda(viewModel, 28);
                            viewModel.pushHistory(new UndoRedoPair(snapshot, undoAction, redoAction));
                        }
                        // added tells the bottom controls whether a draw effect actually reached
                        // the editor.
                        added = drawEffect != null;
                    }
                    // While AddDraw is still the current action, the drawing is left on screen.
                    // Otherwise the bottom controls are told whether an effect was added, and the
                    // canvas is cleared.
                    if (!(editorV2Fragment.getViewModel().getCurrentAction() instanceof AddDraw)) {
                        ActionDispatcher bottomControls = editorV2Fragment.bottomControls;
                        if (bottomControls != null) {
                            bottomControls.finishDrawing(added);
                        }
                        editorV2Fragment.getBinding17().drawView.clearDrawing();
                    }
                }
                return;
            }
            case 1:
                EditorFragmentFactory editorFragmentFactory2 = DrawBottomSheetFragment.companion;
                // Path 1 only dismisses the sheet, passing true where the confirm path passes
                // false.
                this.fragment.dismissDialog(true);
                return;
            case 2:
                EditorFragmentFactory editorFragmentFactory3 = DrawBottomSheetFragment.companion;
                DrawBottomSheetFragment drawBottomSheetFragment = this.fragment;
                // Paths 2 and 3 switch the sheet's slider between stroke size and opacity, then
                // redraw the slider UI.
                drawBottomSheetFragment.setSizeMode(DrawSettingMode.SIZE);
                drawBottomSheetFragment.updateSizeUi();
                return;
            case 3:
                EditorFragmentFactory editorFragmentFactory4 = DrawBottomSheetFragment.companion;
                DrawBottomSheetFragment drawBottomSheetFragment2 = this.fragment;
                drawBottomSheetFragment2.setSizeMode(DrawSettingMode.OPACITY);
                drawBottomSheetFragment2.updateSizeUi();
                return;
            case 4:
                EditorHolder editorHolder4 = this.fragment.getEditorHolder();
                if (editorHolder4 != null) {
                    EditorFragment editorV2Fragment = editorHolder4.editor;
                    ActionDispatcher actionDispatcher = editorV2Fragment.bottomControls;
                    if (actionDispatcher != null) {
                        ((FragmentEditorV2Binding) actionDispatcher.primary).pipetteView.setActive(true);
                        actionDispatcher.setIconState(true, false);
                        return;
                    }
                    return;
                }
                return;
            // Path 5 is undo: it moves the newest stroke onto the undo stack.
            case 5:
                EditorHolder editorHolder2 = this.fragment.getEditorHolder();
                if (editorHolder2 != null) {
                    EditorFragment editorV2Fragment2 = editorHolder2.editor;
                    ActionDispatcher actionDispatcher2 = editorV2Fragment2.bottomControls;
                    if (actionDispatcher2 != null) {
                        FragmentEditorV2Binding textEditorBinding2 = (FragmentEditorV2Binding) actionDispatcher2.primary;
                        DrawView undo = textEditorBinding2.drawView;
                        ShapeDrawer shapeDrawer = undo.getDrawState();
                        ArrayList commandList = shapeDrawer.points;
                        Stack stack = shapeDrawer.undoStack;
                        if (!commandList.isEmpty()) {
                            // The last command moves onto the undo stack so redo can restore it.
                            // With an empty list nothing moves, but the listener is still
                            // notified.
                            stack.push((DrawCommand) commandList.remove(commandList.size() - 1));
                        }
                        // The listener receives two flags: whether the undo stack holds anything
                        // (redo possible), then whether any commands remain (undo possible).
                        undo.getOnRedoUndoChanged().invoke(Boolean.valueOf(!stack.isEmpty()), Boolean.valueOf(!shapeDrawer.points.isEmpty()));
                        undo.invalidate();
                        // Undo and redo both turn the pipette off so the next touch draws instead
                        // of picking a colour.
                        textEditorBinding2.pipetteView.setActive(false);
                        return;
                    }
                    return;
                }
                return;
            // Path 6 is redo: it pops the most recently undone stroke back onto the command list.
            case 6:
                EditorHolder editorHolder3 = this.fragment.getEditorHolder();
                if (editorHolder3 != null) {
                    EditorFragment editorV2Fragment3 = editorHolder3.editor;
                    ActionDispatcher actionDispatcher3 = editorV2Fragment3.bottomControls;
                    if (actionDispatcher3 != null) {
                        FragmentEditorV2Binding textEditorBinding3 = (FragmentEditorV2Binding) actionDispatcher3.primary;
                        DrawView redo = textEditorBinding3.drawView;
                        ShapeDrawer shapeDrawer2 = redo.getDrawState();
                        Stack stack2 = shapeDrawer2.undoStack;
                        ArrayList points = shapeDrawer2.points;
                        if (!stack2.isEmpty()) {
                            // With an empty undo stack nothing is restored; the flags are still
                            // reported and the view is redrawn.
                            points.add(stack2.pop());
                        }
                        redo.getOnRedoUndoChanged().invoke(Boolean.valueOf(!shapeDrawer2.undoStack.isEmpty()), Boolean.valueOf(!points.isEmpty()));
                        redo.invalidate();
                        textEditorBinding3.pipetteView.setActive(false);
                        return;
                    }
                    return;
                }
                return;
            default:
                EditorHolder editorHolder5 = this.fragment.getEditorHolder();
                if (editorHolder5 != null) {
                    EditorFragment editorV2Fragment4 = editorHolder5.editor;
                    ActionDispatcher actionDispatcher4 = editorV2Fragment4.bottomControls;
                    if (actionDispatcher4 != null) {
                        FragmentEditorV2Binding textEditorBinding4 = (FragmentEditorV2Binding) actionDispatcher4.primary;
                        // Any selector above 6 clears every stroke, turns the pipette off and sets
                        // both icon flags to true.
                        textEditorBinding4.pipetteView.setActive(false);
                        textEditorBinding4.drawView.clearDrawing();
                        actionDispatcher4.setIconState(true, true);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
