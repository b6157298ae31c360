package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import jobs.JobEngineState;

/**
 * Stand-in for the Firebase messaging plugin's job service base (the plugin is not served): work
 * comes from the job engine c when the system runs the job, else from the queue x; c() is called
 * when a pass over the work ends.
 */
public abstract class JobIntentService extends Service {
    public JobEngineState c;
    public final ArrayList x = new ArrayList();

    // The work is done: the service stops once nothing more is queued.
    public void c() {
        synchronized (x) {
            if (x.isEmpty()) {
                stopSelf();
            }
        }
    }

    // Work reaches the service through the job engine or startService, never by binding.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
