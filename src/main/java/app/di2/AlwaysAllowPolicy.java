package app.di2;

import android.app.Activity;

import java.util.ArrayList;

import app.camera.ar.TimelineRepository;
import app.effects7.ActivityPermissionCallback;

/**
 * Accepts every permission result. It returns true for any activity and any results, including
 * empty or null.
 * It is the camera view model's TimelineRepository too: ServiceModules registers that type with
 * ServiceDefinitions kind 23, which builds this.
 */
public final class AlwaysAllowPolicy implements ActivityPermissionCallback, TimelineRepository {
    @Override
    public final boolean onPermissionResult(Activity activity, ArrayList results) {
        return true;
    }
}
