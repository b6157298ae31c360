package request;

import android.app.Activity;

// Stand-in for a Flutter photo plugin's permission request (not served): the activity that asks and the listener
// that hears the grant.
public final class PermissionRequest {
    public final Activity activity;
    public Object listener;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }
}
