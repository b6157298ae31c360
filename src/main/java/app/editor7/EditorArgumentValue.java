/*
 * Reads TrimBottomSheet's required arguments on demand. Kind 0 returns the VideoRecordRange stored
 * under EXTRA_VIDEO, and any other kind returns EXTRA_LIMIT_DURATION as a boxed Long. Each branch
 * calls Failures.fail with a required-value message when it cannot obtain its value, instead of
 * handing null back quietly.
 */
package app.editor7;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import errors.Failures;
import app.parcel.base.VideoRecordRange;

public final class EditorArgumentValue implements Function0 {
    public final int kind;
    public final TrimBottomSheet owner;

    public EditorArgumentValue(TrimBottomSheet trimBottomSheet, int kind) {
        this.kind = kind;
        this.owner = trimBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Long l;
        VideoRecordRange videoRecordRange;
        Fragment fragment = this.owner;
        Object obj = null;
        switch (this.kind) {
            case 0:
                EditorFragmentFactory companion = TrimBottomSheet.companion;
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    videoRecordRange = (VideoRecordRange) bundle.getParcelable("EXTRA_VIDEO");
                } else {
                    videoRecordRange = null;
                }
                // A missing arguments bundle and a missing EXTRA_VIDEO entry both leave the range
                // null and take the failure path.
                if (videoRecordRange != null) {
                    obj = videoRecordRange;
                } else {
                    Failures.fail("Required value was null.");
                }
                return obj;
            default:
                EditorFragmentFactory companion2 = TrimBottomSheet.companion;
                BaseBundle bundle2 = fragment.getArguments();
                if (bundle2 != null) {
                    // When the bundle exists but lacks the key, getLong returns its default, so
                    // the limit reads as 0. Only a missing bundle reaches the failure path.
                    l = Long.valueOf(bundle2.getLong("EXTRA_LIMIT_DURATION", 0L));
                } else {
                    l = null;
                }
                if (l != null) {
                    obj = Long.valueOf(l.longValue());
                } else {
                    Failures.fail("Required value was null.");
                }
                return obj;
        }
    }
}
