/*
 * Checks and starts a video export from the editor and prepares what the export needs. startExport
 * validates the total length with hasValidDuration, which posts a message to errorLiveData when
 * the check fails. It then gates on TimelineEffect.applyProgress, and either runs the export
 * continuation at once or, through emitExportRequest, posts a confirmation or go-ahead to
 * stateLiveData. prepareRequest fills requestHolder with the export parameters, and restoreDraft
 * and applyPendingEdit rework the current draft in DraftsManager. Both LiveData fields are written
 * with setValue, so these methods must run on the main thread.
 */
package app.editor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.util.Log;
import android.util.Size;

import com.fenriro.sdk.core.AspectRatio;
import com.fenriro.sdk.ve.data.EditorAspectSettings;
import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.circliva.circliva.R;

import app.editor4.Dialog2;
import app.editor4.EditorConfig;
import app.editor4.MediaHolder;
import app.editor4.Next;
import app.parcel.base.ClipFactory;
import app.parcel.base.VideoRangeList;
import app.parcel.base.VideoRecordRange;
import effects2.Effects;
import app.crypto.legacy.ErrorReporter2;
import app.video.TrackUtils;
import app.torridex.TimelineEffect;
import app.torridex.SessionEditor;
import util.HashUtil;
import app.export.ExportTaskParams;
import app.video.VideoResolution;
import config.EffectConfig;
import app.stories.ConsumableValue;
import app.gallery3.Draft;
import drafts.DraftsManager;
import app.effects7.ClipConfirmation;
import app.effects7.MediaPickerType;
import app.editor2.EditorSessionProvider;
import app.effects.EditorTask;
import app.editor.ThunkDispatcher;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExportHelper {
    public final DraftsManager draftsManager;
    public final MediaHolder requestHolder;
    /**
     * Receives ConsumableValue-wrapped Dialog2 or Next objects from emitExportRequest.
     */
    public final androidx.lifecycle.MutableLiveData stateLiveData;
    public final EffectConfig projectStore;
    public final MediaPickerType exportMode;
    /**
     * Receives ConsumableValue-wrapped message strings from hasValidDuration; errorEvent points at
     * this same object.
     */
    public final androidx.lifecycle.MutableLiveData errorLiveData;
    public final EditorConfig durationLimits;
    public final Context context;
    public final ClipFactory timelineHolder;
    /**
     * Typed as TimelineEffect, but prepareRequest casts it to SessionEditor, so it must be one for
     * that method to work.
     */
    public final TimelineEffect storageChecker;
    public final EditorSessionProvider draftSession;
    /** The error texts under the name the preview screen's export posts its failed check to (EditorExportListener). */
    public final androidx.lifecycle.MutableLiveData errorEvent;
    /** The export mode under the name the preview screen's export logs it by, as startExport logs it. */
    public final MediaPickerType draftConfig;

    /**
     * The export check's outcome (the confirmation to ask, or the go-ahead), under the name the V2 editor's view
     * model reads it (exportResultLive).
     */
    public final androidx.lifecycle.MutableLiveData getExportResultLive() {
        return stateLiveData;
    }

    public ExportHelper(final Context context, final EditorConfig durationLimits, final TimelineEffect storageChecker, final MediaPickerType exportMode, final DraftsManager draftsManager, final MediaHolder requestHolder, final EffectConfig projectStore, final ClipFactory timelineHolder, final EditorSessionProvider draftSession) {
        this.requestHolder = requestHolder;
        this.projectStore = projectStore;
        this.stateLiveData = new androidx.lifecycle.MutableLiveData();
        this.errorLiveData = new androidx.lifecycle.MutableLiveData();
        this.context = context;
        this.durationLimits = durationLimits;
        this.storageChecker = storageChecker;
        this.exportMode = exportMode;
        this.draftsManager = draftsManager;
        this.timelineHolder = timelineHolder;
        this.draftSession = draftSession;
        this.errorEvent = this.errorLiveData;
        this.draftConfig = exportMode;
    }

    public static void startExport(final ExportHelper exportHelper, final boolean force, final VideoRangeList videoRangeList, final Function2 onComplete, final boolean exportFlag, final Bundle bundle, final List musicEffects, final float musicVolume, final Effects effects, final boolean extraFlag, final int mask) {
        final List ranges = videoRangeList.ranges;
        // Bit 0x8 of mask forces the flag on; otherwise the caller's exportFlag stands.
        final boolean resolvedExportFlag = (mask & 0x8) != 0 ? true : exportFlag;
        // Bit 0x100 set gives 0, which, when force is false, routes the export through
        // emitExportRequest; a clear bit gives 1 and the export runs at once. Example: mask 0x108
        // with force false sets the flag true and asks first, while mask 0 runs the continuation
        // directly.
        final int prepareDraft = (mask & 0x100) != 0 ? 0 : 1;
        // A failed check returns quietly, because hasValidDuration has already posted the message.
        if (!exportHelper.hasValidDuration(ranges, force)) {
            return;
        }
        final TimelineEffect storageChecker = exportHelper.storageChecker;
        final Iterator iterator = ranges.iterator();
        long totalDuration = 0L;
        // Sums each range's own duration for this gate, separately from the TrackUtils.sumDuration
        // total used by the length check.
        while (iterator.hasNext()) {
            totalDuration += ((VideoRecordRange) iterator.next()).getRangeDurationMs();
        }
        // When this returns false nothing runs and only an error is logged.
        if (TimelineEffect.applyProgress(storageChecker, totalDuration)) {
            final ApplyEffectContinuation continuation = new ApplyEffectContinuation(exportHelper, videoRangeList, resolvedExportFlag, musicEffects, musicVolume, effects, extraFlag, onComplete);
            if (!force && prepareDraft == 0) {
                Log.d("ExportHelper", "Prepare export draft config = " + exportHelper.exportMode);
                // Only the confirmation path receives the bundle, via CreationViewModel; the
                // continuation is offered as the plain proceed action.
                exportHelper.emitExportRequest(continuation, new CreationViewModel(exportHelper, bundle, videoRangeList, resolvedExportFlag, musicEffects, musicVolume, effects, extraFlag, onComplete));
                return;
            }
            continuation.invoke();
        }
        else {
            Log.e("ExportHelper", "!!! NOT ENOUGH SPACE TO EXPORT VIDEO !!!", (Throwable) null);
        }
    }

    /** startExport under the name the template editor's export calls it by (EditorEventHandler kind 10). */
    public static void prepareExport(final ExportHelper exportHelper, final boolean force, final VideoRangeList videoRangeList, final Function2 onComplete, final boolean exportFlag, final Bundle bundle, final List musicEffects, final float musicVolume, final Effects effects, final boolean extraFlag, final int mask) {
        startExport(exportHelper, force, videoRangeList, onComplete, exportFlag, bundle, musicEffects, musicVolume, effects, extraFlag, mask);
    }

    /** hasValidDuration under the name the preview screen's export checks its playlist by (EditorExportListener). */
    public final boolean validate(final List ranges, final boolean force) {
        return hasValidDuration(ranges, force);
    }

    /**
     * Returns true when the summed length lies within the editor limits or force is set; otherwise
     * it posts one localized message to errorLiveData and returns false. force bypasses both the
     * upper and the lower bound.
     */
    public final boolean hasValidDuration(final List ranges, final boolean force) {
        final long sumDuration = TrackUtils.sumDuration(ranges, true);
        final EditorConfig durationLimits = this.durationLimits;
        final androidx.lifecycle.MutableLiveData errorLiveData = this.errorLiveData;
        final Context context = this.context;
        // The upper bound allows 66 ms over the limit: with a 60000 ms maximum, 60050 passes and
        // 60070 fails.
        if (sumDuration <= durationLimits.maxTotalVideoDurationMs + 66L || force) {
            final long minTotalVideoDurationMs = durationLimits.minTotalVideoDurationMs;
            if (sumDuration < minTotalVideoDurationMs && !force) {
                // The minimum is shown in whole seconds by integer division, so 3500 ms reads as
                // 3.
                errorLiveData.setValue(new ConsumableValue(context.getString(R.string.err_videoeditor_invalid_duration_not_enough, Long.valueOf(minTotalVideoDurationMs / 1000L))));
                return false;
            }
            return true;
        }
        else {
            final long maxTotalVideoDurationMs = durationLimits.maxTotalVideoDurationMs;
            // Splits the maximum into whole minutes and leftover seconds: 90000 ms gives 1 and 30,
            // 120000 gives 2 and 0, and 45000 gives 0 and 45.
            final int minutes = (int) (maxTotalVideoDurationMs / 60000L);
            final int seconds = (int) (maxTotalVideoDurationMs / 1000L) % 60;
            final String secondsText = context.getResources().getQuantityString(R.plurals.seconds, seconds, Integer.valueOf(seconds));
            String durationText;
            // With whole minutes and zero seconds, only the minutes text is used; with no whole
            // minute, only the seconds text; otherwise both are passed with ", " to
            // HashUtil.concat.
            if (minutes > 0) {
                final String minutesText = context.getResources().getQuantityString(R.plurals.minutes, minutes, Integer.valueOf(minutes));
                if (seconds == 0) {
                    durationText = minutesText;
                }
                else {
                    durationText = HashUtil.concat(minutesText, ", ", secondsText);
                }
            }
            else {
                durationText = secondsText;
            }
            errorLiveData.setValue(new ConsumableValue(context.getString(R.string.err_videoeditor_invalid_duration_too_long_new, durationText)));
            return false;
        }
    }

    /**
     * Turns exportMode into what stateLiveData receives, switching on the enum's ordinal, so
     * reordering MediaPickerType's constants changes which branch runs. onProceed is startExport's
     * continuation, and onConfirm goes to the confirmation objects.
     */
    public final void emitExportRequest(final Function0 onProceed, final Function1 onConfirm) {
        final MediaPickerType exportMode = this.exportMode;
        final androidx.lifecycle.MutableLiveData stateLiveData = this.stateLiveData;
        switch (exportMode.ordinal()) {
            case 2:
            case 3: {
                ClipConfirmation confirmation;
                // UPDATE when MiscUtils.hasParentDraft reports a parent draft, otherwise SAVE; the
                // chosen value goes to both the dialog and its EditorTask.
                if (com.bumptech.glide.MiscUtils.hasParentDraft(this.draftsManager)) {
                    confirmation = ClipConfirmation.UPDATE;
                }
                else {
                    confirmation = ClipConfirmation.SAVE;
                }
                stateLiveData.setValue(new ConsumableValue(new Dialog2(confirmation, new EditorTask(confirmation, onConfirm, exportMode, 4), onProceed)));
                break;
            }
            case 1: {
                // Ordinal 1 goes ahead without a dialog, but it runs onConfirm wrapped by
                // ThunkDispatcher instead of onProceed.
                stateLiveData.setValue(new ConsumableValue(new Next((Function0) new ThunkDispatcher(onConfirm, 23))));
                break;
            }
            case 0: {
                stateLiveData.setValue(new ConsumableValue(new Next(onProceed)));
                break;
            }
            default: {
                // Any ordinal above 3 ends here and posts nothing.
                ErrorReporter2.unreachable();
                break;
            }
        }
    }

    public final boolean isExportEnabled() {
        // Unboxes the session's exportEnabled value, so that value must be set; a null would throw
        // NullPointerException.
        return (Boolean) this.draftSession.state.exportEnabled.getValue();
    }

    /**
     * Copies the given draft bundle into a new draft through DraftsManager.copyDraft and stores
     * it. It then stores the current draft again, with the copy passed into its copy$default call,
     * reloads the session's effect settings, and refreshes previews for the copy and then for the
     * current draft. Returns the new copy.
     */
    public final Draft restoreDraft(final Bundle currentDraft) {
        final DraftsManager draftsManager = this.draftsManager;
        final Draft copyDraft = DraftsManager.copyDraft(draftsManager, null, currentDraft, 3);
        draftsManager.updateDraft(Draft.copy$default(copyDraft, 0, null, 0L, null, 63));
        final Draft value = draftsManager.currentDraftState.getValue();
        draftsManager.updateDraft(Draft.copy$default(value, 0, null, 0L, copyDraft, 63));
        draftsManager.updateDraftPreview(copyDraft, false, currentDraft);
        final EditorSessionProvider draftSession = this.draftSession;
        // Runs between the two preview refreshes, so the second refresh comes after the reloaded
        // settings are in place; getSource must return a SessionEditor for the cast.
        draftSession.state.settings = ((SessionEditor) draftSession.getSource()).loadEditorEffects();
        draftsManager.updateDraftPreview(value, true, currentDraft);
        return copyDraft;
    }

    /**
     * Builds the ExportTaskParams for an export and stores it in requestHolder.media, replacing
     * whatever was there. The output size comes from timelineHolder.resolveSize, using the project
     * resolution and the session's aspect ratio.
     */
    public final void prepareRequest(final VideoRangeList videoRangeList, final boolean exportFlag, final List musicEffects, final float musicVolume, final Effects effects, final ParcelUuid parcelUuid, final boolean extraFlag) {
        final VideoResolution cameraConfig = this.projectStore.resolution;
        AspectSettings aspectSettings = ((SessionEditor) this.storageChecker).loadAspectSettings();
        // With no saved aspect settings, both this load and the second one below fall back to
        // EDITOR_V2_DEFAULT_ASPECT_SETTINGS.
        if (aspectSettings == null) {
            aspectSettings = EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS;
        }
        final AspectRatio aspectRatio = aspectSettings.getAspectRatio();
        final Size size = this.timelineHolder.resolveSize(cameraConfig, aspectRatio);
        AspectSettings loadAspectSettings = ((SessionEditor) this.storageChecker).loadAspectSettings();
        if (loadAspectSettings == null) {
            loadAspectSettings = EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS;
        }
        final AspectRatio exportAspectRatio = loadAspectSettings.getAspectRatio();
        this.requestHolder.media = new ExportTaskParams(videoRangeList, effects, musicEffects, musicVolume, size, exportAspectRatio, this.projectStore.resolution, exportFlag, parcelUuid, extraFlag, 8976);
    }

    /**
     * When the current draft has a parent, stores a copy of the current draft, deletes the parent
     * and rebuilds from the bundle with restoreDraft, returning that new copy. With no parent, the
     * current draft is returned unchanged and nothing is stored.
     */
    public final Draft applyPendingEdit(final Bundle bundle) {
        final DraftsManager draftsManager = this.draftsManager;
        final Draft draft = draftsManager.currentDraftState.getValue();
        final Draft source = draft.getParent();
        if (source == null) {
            return draft;
        }
        draftsManager.updateDraft(Draft.copy$default(draft, 0, null, 0L, null, 63));
        draftsManager.deleteDraft(source);
        return this.restoreDraft(bundle);
    }
}
