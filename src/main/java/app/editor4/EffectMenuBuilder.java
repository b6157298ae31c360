/*
 * A Function1 whose kind, fixed at construction, decides what it does with its argument: it either
 * publishes a value straight into the shared MutableLiveData, or turns the selected TimelineItem
 * into a list of menu actions for one effect category and publishes that list. Every branch writes
 * to the same output and returns Unit. LiveData's setValue requires the main thread, so the
 * function has to be invoked there. In the lower-third, sticker, pixelation, caption and draw
 * builders, the first action is constructed with true, and each later action gets one selection
 * flag both as its last constructor argument and in its locked field.
 */
package app.editor4;

import androidx.lifecycle.MutableLiveData;

import app.editor.dialogs.MusicEditorAction;
import app.editor.ui.CaptionAction;
import app.editor.ui.CaptionAddAction;
import app.editor.ui.CaptionDeleteAction;
import app.editor.ui.CaptionEditAction;
import app.editor.ui.CaptionReorderAction;
import app.editor.ui.CaptionSplitAction;
import app.editor.ui.CaptionStyleAction;
import core.DeleteAction;
import app.editor.ui.FlagCaptionAction;
import app.editor.ui.LockableFlagAction;
import app.editor.ui.ToggleCaptionAction;
import app.editor.ui.LockableCaptionAction;
import app.editor.ui.LockableToggleAction;
import app.editor.ui.FlagAction;
import app.editor.ui.LockableTrackAction;
import app.editor.ui.LockableRowAction;
import app.editor3.AddColorAction;
import app.editor3.AddMaskAction;
import app.editor3.AddVisualAction;
import app.editor3.DeleteColorAction;
import app.editor3.DeleteMaskAction;
import app.editor3.DeleteVisualAction;
import app.editor3.EffectTypeAction;
import app.editor3.ReplaceColorAction;
import app.editor3.ReplaceMaskAction;
import app.editor3.ReplaceVisualAction;
import app.music.MusicTrimmerData;
import app.result.ErrorResult;
import app.result.Result2;
import app.stories.ConsumableValue;
import app.util3.AppUtils;
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import com.circliva.circliva.R;
import effects2.TimelineItem;
import effects2.VisualTimedEffect;
import effects3.BlurEffect;
import effects3.DrawEffect;
import effects3.LowerThirdEffect;
import effects3.StickerEffect;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class EffectMenuBuilder implements Function1 {

    /**
     * Receives everything this builder publishes; the value type depends on kind: ConsumableValue,
     * action lists, MusicEditorAction or MusicTrimmerData.
     */
    public final MutableLiveData output;
    /**
     * Selects the branch in invoke for the object's whole life: 0 and 1 publish results, 2 to 7
     * build menus, and 8 upward publish music data.
     */
    public final int kind;

    public EffectMenuBuilder(MutableLiveData output, int kind) {
        this.output = output;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object params) {
        // Any kind outside 0 to 9, including 10 and negative values, falls to publishMusicEffect,
        // so a mismatched kind casts params to EditorMusicEffect and may throw ClassCastException.
        switch(this.kind) {
            case 0:
                return this.publishError(params);
            case 1:
                return this.publishValue(params);
            case 2:
                return this.buildLowerThirdActions(params);
            case 3:
                return this.buildEffectActions(params);
            case 4:
                return this.buildStickerActions(params);
            case 5:
                return this.buildPixelationActions(params);
            case 6:
                return this.buildCaptionActions(params);
            case 7:
                return this.buildDrawActions(params);
            case 8:
                return this.publishMusicAction(params);
            case 9:
                return this.publishTrimmerData(params);
            default:
                return this.publishMusicEffect(params);
        }
    }

    /**
     * Forwards only the error of an ErrorResult, wrapped in a ConsumableValue; any other Result2,
     * or null, leaves the output unchanged.
     */
    private final Unit publishError(Object result) {
        Result2 rxResult = (Result2)result;
        if (rxResult instanceof ErrorResult) {
            this.output.setValue(new ConsumableValue(((ErrorResult)rxResult).error));
        }

        return Unit.INSTANCE;
    }

    /**
     * The cast accepts null, so a null input is published as a null value.
     */
    private final Unit publishValue(Object result) {
        this.output.setValue((ConsumableValue)result);
        return Unit.INSTANCE;
    }

    /**
     * Lower-third menu: with a LowerThirdEffect selected, edit and delete receive true both as
     * constructor argument and in locked; with any other item or null they receive false. For
     * example, a StickerEffect selection gives false to both.
     */
    private final Unit buildLowerThirdActions(Object playlist) {
        TimelineItem timelineItem = (TimelineItem)playlist;
        boolean isSelectedAndLowerThird = timelineItem instanceof LowerThirdEffect;
        CaptionSplitAction addAction = new CaptionSplitAction(R.drawable.ic_v2_lower_third_effect_small, R.string.text_add, R.color.white, 2, true);
        CaptionReorderAction editAction = new CaptionReorderAction(R.drawable.ic_v2_text_edit, R.string.text_edit, R.color.white, 2, isSelectedAndLowerThird);
        editAction.locked = isSelectedAndLowerThird;
        DeleteAction deleteAction = new DeleteAction(R.drawable.ic_delete_effect_red_v2, R.string.text_delete, R.color.activeRed, 2, isSelectedAndLowerThird);
        deleteAction.locked = isSelectedAndLowerThird;
        List actions = CollectionsKt.listOf(new CaptionAction[]{addAction, editAction, deleteAction});
        this.output.setValue(actions);
        return Unit.INSTANCE;
    }

    /**
     * Publishes add, replace and delete actions of the family that matches the effect's type, with
     * replaceable and deletable set. A null item, an item that is not a VisualTimedEffect, or any
     * other type publishes nothing, so the output keeps its previous menu.
     */
    private final Unit buildEffectActions(Object playlist) {
        TimelineItem timelineItem = (TimelineItem)playlist;
        if (timelineItem instanceof VisualTimedEffect) {
            // Casting the inner effect to EffectDrawable throws ClassCastException for any other
            // effect object.
            int type = ((com.fenriro.sdk.core.effects.EffectDrawable)((VisualTimedEffect)timelineItem).effect).getType();
            // Only color filter (0), visual (1) and mask (4) effects get an action menu
            switch(type) {
                case 1: {
                    // Each family passes the same integers: 24 to add, 8 to replace and 16 to
                    // delete.
                    AddVisualAction addAction = new AddVisualAction(R.drawable.ic_v2_visual_effect_add, R.string.text_add, 24);
                    ReplaceVisualAction replaceAction = new ReplaceVisualAction(R.drawable.ic_replace_effect_v2, R.string.effect_action_replace, 8);
                    replaceAction.replaceable = true;
                    DeleteVisualAction deleteAction = new DeleteVisualAction(R.drawable.ic_delete_effect_red_v2, R.string.text_delete, 16);
                    deleteAction.deletable = true;
                    List actions = CollectionsKt.listOf(new EffectTypeAction[]{addAction, replaceAction, deleteAction});
                    this.output.setValue(actions);
                    break;
                }
                case 4: {
                    AddMaskAction addAction = new AddMaskAction(R.drawable.ic_v2_mask_effects_add, R.string.text_add, 24);
                    ReplaceMaskAction replaceAction = new ReplaceMaskAction(R.drawable.ic_replace_effect_v2, R.string.effect_action_replace, 8);
                    replaceAction.replaceable = true;
                    DeleteMaskAction deleteAction = new DeleteMaskAction(R.drawable.ic_delete_effect_red_v2, R.string.text_delete, 16);
                    deleteAction.deletable = true;
                    List actions = CollectionsKt.listOf(new EffectTypeAction[]{addAction, replaceAction, deleteAction});
                    this.output.setValue(actions);
                    break;
                }
                case 0: {
                    AddColorAction addAction = new AddColorAction(R.drawable.ic_v2_color_filters_add, R.string.text_add, 24);
                    ReplaceColorAction replaceAction = new ReplaceColorAction(R.drawable.ic_replace_effect_v2, R.string.effect_action_replace, 8);
                    replaceAction.replaceable = true;
                    DeleteColorAction deleteAction = new DeleteColorAction(R.drawable.ic_delete_effect_red_v2, R.string.text_delete, 16);
                    deleteAction.deletable = true;
                    List actions = CollectionsKt.listOf(new EffectTypeAction[]{addAction, replaceAction, deleteAction});
                    this.output.setValue(actions);
                    break;
                }
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Sticker menu: a StickerEffect selection passes true to replace and delete and sets their
     * locked fields; any other item, or null, gives false.
     */
    private final Unit buildStickerActions(Object result) {
        TimelineItem timelineItem = (TimelineItem)result;
        boolean isSelectedSticker = timelineItem instanceof StickerEffect;
        FlagAction addStickerAction = new FlagAction(R.drawable.ic_v2_stickers_add, R.string.stickers_add, R.color.white, 5, true);
        LockableRowAction replaceStickerAction = new LockableRowAction(R.drawable.ic_replace_effect_v2, R.string.stickers_replace, R.color.white, 5, isSelectedSticker);
        replaceStickerAction.locked = isSelectedSticker;
        LockableTrackAction deleteStickerAction = new LockableTrackAction(R.drawable.ic_delete_effect_red_v2, R.string.stickers_delete, R.color.activeRed, 5, isSelectedSticker);
        deleteStickerAction.locked = isSelectedSticker;
        List stickerActions = CollectionsKt.listOf(new CaptionAction[]{addStickerAction, replaceStickerAction, deleteStickerAction});
        this.output.setValue(stickerActions);
        return Unit.INSTANCE;
    }

    /**
     * Pixelation menu: the circle action is built with true, while the square and delete actions
     * take the BlurEffect check both as argument and as locked.
     */
    private final Unit buildPixelationActions(Object result) {
        TimelineItem timelineItem = (TimelineItem)result;
        boolean isSelectedPixelation = timelineItem instanceof BlurEffect;
        ToggleCaptionAction addCirclePixelation = new ToggleCaptionAction(R.drawable.ic_v2_pixelation_circle_add, true);
        LockableToggleAction addSquarePixelation = new LockableToggleAction(R.drawable.ic_v2_pixelation_square_add, isSelectedPixelation);
        addSquarePixelation.locked = isSelectedPixelation;
        LockableCaptionAction deletePixelation = new LockableCaptionAction(R.drawable.ic_delete_effect_red_v2, R.string.stickers_delete, R.color.activeRed, 4, isSelectedPixelation);
        deletePixelation.locked = isSelectedPixelation;
        List pixelationActions = CollectionsKt.listOf(new CaptionAction[]{addCirclePixelation, addSquarePixelation, deletePixelation});
        this.output.setValue(pixelationActions);
        return Unit.INSTANCE;
    }

    /**
     * Unlike the other builders, the caption flag comes from AppUtils.isEffectLockedItem instead
     * of an instanceof test. A null item is handled before that call and yields false.
     */
    private final Unit buildCaptionActions(Object playlist) {
        TimelineItem timelineItem = (TimelineItem)playlist;
        boolean isSelectedCaption = false;
        if (timelineItem != null) {
            isSelectedCaption = AppUtils.isEffectLockedItem(timelineItem);
        }

        CaptionAddAction addAction = new CaptionAddAction(R.drawable.ic_v2_add_captions, R.string.captions_action_add, R.color.white, 0, true);
        CaptionEditAction editAction = new CaptionEditAction(R.drawable.ic_v2_text_edit, R.string.captions_action_edit, R.color.white, 0, isSelectedCaption);
        editAction.locked = isSelectedCaption;
        CaptionDeleteAction deleteAction = new CaptionDeleteAction(R.drawable.ic_delete_effect_red_v2, R.string.captions_action_delete, R.color.activeRed, 0, isSelectedCaption);
        deleteAction.locked = isSelectedCaption;
        List actions = CollectionsKt.listOf(new CaptionAction[]{addAction, editAction, deleteAction});
        this.output.setValue(actions);
        return Unit.INSTANCE;
    }

    /**
     * The draw menu has two actions, add and delete; delete follows whether a DrawEffect is
     * selected.
     */
    private final Unit buildDrawActions(Object playlist) {
        TimelineItem timelineItem = (TimelineItem)playlist;
        boolean isSelectedDraw = timelineItem instanceof DrawEffect;
        FlagCaptionAction addDraw = new FlagCaptionAction(R.drawable.ic_v2_draw_effects, R.string.text_add, R.color.white, 1, true);
        LockableFlagAction deleteDraw = new LockableFlagAction(R.drawable.ic_delete_effect_red_v2, R.string.text_delete, R.color.activeRed, 1, isSelectedDraw);
        deleteDraw.locked = isSelectedDraw;
        List drawActions = CollectionsKt.listOf(new CaptionAction[]{addDraw, deleteDraw});
        this.output.setValue(drawActions);
        return Unit.INSTANCE;
    }

    /**
     * Republishes the MusicEditorAction unchanged; the cast admits null, which is published too.
     */
    private final Unit publishMusicAction(Object action) {
        MusicEditorAction musicAction = (MusicEditorAction)action;
        this.output.setValue(musicAction);
        return Unit.INSTANCE;
    }

    /**
     * Passes MusicTrimmerData through as it is; a null value is published as well.
     */
    private final Unit publishTrimmerData(Object data) {
        this.output.setValue((MusicTrimmerData)data);
        return Unit.INSTANCE;
    }

    /**
     * Converts a music effect into MusicTrimmerData from its fade effect, its duration in
     * milliseconds and its volume. A null effect publishes nothing, unlike publishTrimmerData,
     * which publishes null.
     */
    private final Unit publishMusicEffect(Object data) {
        EditorMusicEffect effect = (EditorMusicEffect)data;
        if (effect != null) {
            this.output.setValue(new MusicTrimmerData(effect.getFadeEffect(), effect.getEffectDurationMs(), effect.getVolume()));
        }

        return Unit.INSTANCE;
    }
}
