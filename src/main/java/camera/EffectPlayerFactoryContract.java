package camera;

import android.util.Size;

/**
 * Gives out effect player sessions: the live one for the camera, kept until release, and a new
 * one for each offline render.
 */
public interface EffectPlayerFactoryContract {
    void release();

    DeviceInfo getSession();

    boolean isAvailable();

    DeviceInfo createOfflineSession(Size outputVideoDimens);
}
