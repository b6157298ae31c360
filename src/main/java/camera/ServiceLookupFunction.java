/*
 * Lazy provider for a CameraFragment, with the index fixed at construction choosing what invoke
 * returns. Every index resolves a dependency from the fragment's scope with no qualifier or
 * parameters, except index 4, which returns the hosting activity.
 */
package camera;

import app.camera.ar.CameraControl;
import app.camera.ar.CameraEvents;
import app.camera.ar.CameraOption;
import app.capture.CameraExposureView;
import app.effects7.ActivityPermissionCallback;
import app.effects7.ImageLoader;
import app.util3.AppUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ServiceLookupFunction implements Function0 {
    public final int index;
    public final CameraFragment owner;

    public ServiceLookupFunction(CameraFragment cameraFragment, int index) {
        this.index = index;
        this.owner = cameraFragment;
    }

    @Override
    public final Object invoke() {
        // Index mapping: 0 gives ImageLoader, 1 CameraOption, 2 CameraControl, 3 CameraEvents, 4
        // the activity and 5 ActivityPermissionCallback. Any other value, such as 6 or -1,
        // resolves CameraExposureView.
        switch (index) {
            case 5:
                return AppUtils.getKoinScope(owner).get(Reflection.getOrCreateKotlinClass(ActivityPermissionCallback.class), null, null);
            case 4:
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this index must only be invoked while attached.
                return owner.requireActivity();
            case 3:
                return AppUtils.getKoinScope(owner).get(Reflection.getOrCreateKotlinClass(CameraEvents.class), null, null);
            case 2:
                return AppUtils.getKoinScope(owner).get(Reflection.getOrCreateKotlinClass(CameraControl.class), null, null);
            case 1:
                return AppUtils.getKoinScope(owner).get(Reflection.getOrCreateKotlinClass(CameraOption.class), null, null);
            case 0:
                return AppUtils.getKoinScope(owner).get(Reflection.getOrCreateKotlinClass(ImageLoader.class), null, null);
            default:
                return AppUtils.getKoinScope(owner).get(Reflection.getOrCreateKotlinClass(CameraExposureView.class), null, null);
        }
    }
}
