package app.di2;

import android.app.Activity;

import java.util.ArrayList;

import app.effects7.ActivityPermissionCallback;

/**
 * Accepts every permission result. It returns true for any activity and any results, including
 * empty or null.
 */
public final class AlwaysAllowPolicy implements ActivityPermissionCallback {
    @Override
    public final boolean onPermissionResult(Activity activity, ArrayList results) {
        return true;
    }
}
