/*
 * Mode 0 needs no permissions and always reports granted. Any other mode requires
 * AppUi.mediaPermissions and checks all of them against the activity.
 */
package app.media.model;

import androidx.fragment.app.FragmentActivity;

import app.ui.AppUi;

public final class PermissionPolicy {
    public final int mode;

    public PermissionPolicy(int mode) {
        this.mode = mode;
    }

    public final boolean isGranted(FragmentActivity fragment) {
        switch (this.mode) {
            case 0: return true;
            default: return AppUi.areAllGranted(fragment, AppUi.mediaPermissions);
        }
    }

    public final String[] requiredPermissions() {
        switch (this.mode) {
            // Returns an empty array rather than null, so callers can loop over the result without
            // a check.
            case 0: return new String[0];
            default: return AppUi.mediaPermissions;
        }
    }
}
