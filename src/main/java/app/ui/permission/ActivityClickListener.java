/*
 * Click handler for the permission-not-granted screen, whose action code picks the response. Code
 * 0 hands the fragment's activity to ActivityHelper.openAppSettings, and any other value finishes
 * that activity.
 */
package app.ui.permission;

import android.view.View;

import app.files.ActivityHelper;

public final class ActivityClickListener implements View.OnClickListener {

    public final int action;
    public final PermissionNotGrantedFragment fragment;

    public ActivityClickListener(PermissionNotGrantedFragment permissionNotGrantedFragment, int action) {
        this.action = action;
        this.fragment = permissionNotGrantedFragment;
    }

    @Override
    public final void onClick(View view) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so a
        // click after detachment throws instead of doing nothing.
        switch (this.action) {
            case 0:
                ActivityHelper.openAppSettings(this.fragment.requireActivity());
                return;
            default:
                this.fragment.requireActivity().finish();
                return;
        }
    }
}
