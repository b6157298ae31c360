/*
 * Supplies a dependency from the video creation activity's Koin scope. Mode 0 resolves
 * ShareContract and any other mode resolves ActivityPermissionCallback, both with no qualifier and
 * no parameters.
 */
package app.handlers;

import app.effects7.ActivityPermissionCallback;
import app.export3.ShareContract;
import app.util3.AppUtils;

import com.fenriro.sdk.ve.flow.VideoCreationActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ServiceLookup implements Function0 {
    public final VideoCreationActivity activity;
    public final int mode;

    public ServiceLookup(VideoCreationActivity videoCreationActivity, int mode) {
        this.mode = mode;
        this.activity = videoCreationActivity;
    }

    @Override
    public final Object invoke() {
        // The lookup runs on every invoke; this class keeps no result between calls.
        switch (this.mode) {
            case 0:
                return AppUtils.getKoinScope(this.activity).get(Reflection.getOrCreateKotlinClass(ShareContract.class), null, null);
            default:
                return AppUtils.getKoinScope(this.activity).get(Reflection.getOrCreateKotlinClass(ActivityPermissionCallback.class), null, null);
        }
    }
}
