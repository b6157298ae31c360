package app.recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for androidx.core's activity recreator's lifecycle check, registered by app.dispatch.TaskDispatcher
 * kind 23 while an activity is recreated: it follows the activity being recreated, and before API 28 queues the
 * stop that a paused, destroyed and never started activity would miss (RecreateHelper.queueStop). The token of
 * the activity being recreated is set by app.tasks.DeferredCall kind 8.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    private Activity activity;
    private final int recordedHashCode;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreateCallbacks(Activity aboutToRecreate) {
        activity = aboutToRecreate;
        recordedHashCode = aboutToRecreate.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only start, pause and destroy tell whether the recreated activity needs its stop queued.
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Not needed for the check.
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (destroyed && !stopQueued && !started
                && RecreateHelper.queueStop(currentlyRecreatingToken, recordedHashCode, activity)) {
            stopQueued = true;
            currentlyRecreatingToken = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Not needed for the check.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Not needed for the check.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }
}
