package plugin;

import android.app.Activity;

/** Stand-in for the Flutter engine's activity-aware plugin interface: the engine hands such a plugin the host's activity. */
public interface ActivityAware {
    void onAttachedToActivity(Activity activity);

    void onDetachedFromActivity();
}
