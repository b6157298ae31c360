package app.egl;

import android.hardware.camera2.impl.CameraDeviceImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Robolectric's camera device, closed once as the device's own close is (its closing flag is atomic): Robolectric marks
 * it closed only after its close callback ran, so a second close on another thread meanwhile (the render thread's, from
 * that callback, beside the screen's) runs the callback twice, which the device refuses.
 */
@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class HostCameraDevice extends ShadowCameraDeviceImpl {
    private final AtomicBoolean closing = new AtomicBoolean();

    @Implementation
    @Override
    protected void close() {
        if (!closing.getAndSet(true)) super.close();
    }
}
