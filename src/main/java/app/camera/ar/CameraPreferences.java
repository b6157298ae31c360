/*
 * Opens the app-private SharedPreferences file once per instance and exposes it for callers to
 * read and write camera values.
 */
package app.camera.ar;

import android.content.Context;
import android.content.SharedPreferences;

public final class CameraPreferences {

    public final SharedPreferences preferences;

    public CameraPreferences(Context context) {
        // Renaming "CAMERA_PREFERENCE" would orphan values already
        // stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CAMERA_PREFERENCE", Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
    }
}
