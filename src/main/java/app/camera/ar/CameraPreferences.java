package app.camera.ar;

import android.content.Context;
import android.content.SharedPreferences;

public final class CameraPreferences {

    public final SharedPreferences preferences;

    public CameraPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; renaming "CAMERA_PREFERENCE" would orphan values already
        // stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CAMERA_PREFERENCE", 0);
        this.preferences = sharedPreferences;
    }
}
