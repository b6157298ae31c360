package app.editor.ui;

import java.util.List;

import app.parcel.base.VideoRangeList;
import effects2.Effects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * ExportHelper.startExport's export that keeps no draft (its onProceed: a forced export, the next step when
 * drafts are off, the confirmation's negative choice): the request is stored without a draft id, then
 * onComplete gets (false, null), as the preview's own export path (ThunkDispatcher kind 22) hands it on.
 */
public final class ApplyEffectContinuation implements Function0 {
    public final ExportHelper exportHelper;
    public final VideoRangeList videoRangeList;
    public final boolean exportFlag;
    public final List musicEffects;
    public final float musicVolume;
    public final Effects effects;
    public final boolean extraFlag;
    public final Function2 onComplete;

    public ApplyEffectContinuation(ExportHelper exportHelper, VideoRangeList videoRangeList, boolean exportFlag, List musicEffects, float musicVolume, Effects effects, boolean extraFlag, Function2 onComplete) {
        this.exportHelper = exportHelper;
        this.videoRangeList = videoRangeList;
        this.exportFlag = exportFlag;
        this.musicEffects = musicEffects;
        this.musicVolume = musicVolume;
        this.effects = effects;
        this.extraFlag = extraFlag;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        this.exportHelper.prepareRequest(this.videoRangeList, this.exportFlag, this.musicEffects, this.musicVolume, this.effects, null, this.extraFlag);
        this.onComplete.invoke(Boolean.FALSE, null);
        return Unit.INSTANCE;
    }
}
