/*
 * Deferred step that prepares an export for a range list and then reports back through a
 * two-argument callback with the popup flag. Kind 0 first gets a draft from the saved state,
 * through restoreDraft when the drafts manager reports a parent draft and through saveDraft
 * otherwise, and passes that draft and its uuid on. Any other kind prepares the export with no
 * draft and passes null to the callback.
 */
package app.editor6;

import android.os.ParcelUuid;

import app.gallery3.Draft;
import app.parcel.base.VideoRangeList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ResultDispatcher implements Function0 {
    public final int kind;
    public final EditorV1ViewModel owner;
    public final Function2 callback;
    public final boolean showPopup;
    public final VideoRangeList request;

    public ResultDispatcher(EditorV1ViewModel editorV1ViewModel, VideoRangeList videoRangeList, Function2 handler, boolean showPopup, int kind) {
        this.kind = kind;
        this.owner = editorV1ViewModel;
        this.request = videoRangeList;
        this.callback = handler;
        this.showPopup = showPopup;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Draft draft;
                if (com.bumptech.glide.MiscUtils.hasParentDraft(this.owner.getDraftsManager())) {
                    draft = this.owner.restoreDraft(this.owner.savedState);
                } else {
                    draft = this.owner.saveDraft(this.owner.savedState);
                }
                // A null draft throws NullPointerException here, before any export is prepared.
                ParcelUuid uuid = draft.uuid;
                // The export is prepared before the callback runs, so the callback sees it already
                // set up.
                this.owner.prepareExport(this.request, uuid);
                this.callback.invoke(Boolean.valueOf(this.showPopup), draft);
                return Unit.INSTANCE;
            default:
                this.owner.prepareExport(this.request, null);
                this.callback.invoke(Boolean.valueOf(this.showPopup), null);
                return Unit.INSTANCE;
        }
    }
}
