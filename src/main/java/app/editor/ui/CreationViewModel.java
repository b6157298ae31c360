package app.editor.ui;

import android.os.Bundle;

import java.util.List;

import app.gallery3.Draft;
import app.parcel.base.VideoRangeList;
import effects2.Effects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * ExportHelper.startExport's export that keeps the draft (its onConfirm, handed the isBackToExit flag): a draft
 * made from a saved one replaces it (applyPendingEdit, the UPDATE choice), any other is saved as a new copy
 * (restoreDraft, SAVE), both from bundle; the request is stored with that draft's id, then onComplete gets
 * (isBackToExit, draft).
 */
public final class CreationViewModel implements Function1 {
    public final ExportHelper exportHelper;
    public final Bundle bundle;
    public final VideoRangeList videoRangeList;
    public final boolean exportFlag;
    public final List musicEffects;
    public final float musicVolume;
    public final Effects effects;
    public final boolean extraFlag;
    public final Function2 onComplete;

    public CreationViewModel(ExportHelper exportHelper, Bundle bundle, VideoRangeList videoRangeList, boolean exportFlag, List musicEffects, float musicVolume, Effects effects, boolean extraFlag, Function2 onComplete) {
        this.exportHelper = exportHelper;
        this.bundle = bundle;
        this.videoRangeList = videoRangeList;
        this.exportFlag = exportFlag;
        this.musicEffects = musicEffects;
        this.musicVolume = musicVolume;
        this.effects = effects;
        this.extraFlag = extraFlag;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke(Object isBackToExit) {
        final ExportHelper exportHelper = this.exportHelper;
        final Draft draft = com.bumptech.glide.MiscUtils.hasParentDraft(exportHelper.draftsManager)
                ? exportHelper.applyPendingEdit(this.bundle)
                : exportHelper.restoreDraft(this.bundle);
        exportHelper.prepareRequest(this.videoRangeList, this.exportFlag, this.musicEffects, this.musicVolume, this.effects, draft.uuid, this.extraFlag);
        this.onComplete.invoke((Boolean) isBackToExit, draft);
        return Unit.INSTANCE;
    }
}
