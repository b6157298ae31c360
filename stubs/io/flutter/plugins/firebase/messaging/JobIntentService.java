package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;

import app.tasks.TaskRunner;
import jobs.CoroutineDispatcherProvider;
import jobs.JobEngineState;
import jobs.WorkItem;

/**
 * Stand-in for the Firebase messaging plugin's job service base (the plugin is not served): work
 * comes from the job engine c when the system runs the job, else from the queue x, where each
 * started command goes; a command processor (app.tasks.TaskRunner kind 18) drains it on a worker
 * thread, and c() is called when its pass over the work ends.
 */
public abstract class JobIntentService extends Service {
    public JobEngineState c;
    public final ArrayList x = new ArrayList();
    private boolean processing;

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (x) {
            x.add(new WorkItem() {
                @Override
                public Intent getIntent() {
                    return intent;
                }

                @Override
                public void complete() {
                    stopSelf(startId);
                }
            });
            process();
        }
        return START_REDELIVER_INTENT;
    }

    // One processor runs at a time; work queued while it runs is taken in its pass.
    private void process() {
        if (!processing) {
            processing = true;
            new Thread(new TaskRunner(new CoroutineDispatcherProvider(this, new Handler(Looper.getMainLooper())), 18)).start();
        }
    }

    // A pass is over: the service stops once nothing more is queued, else another pass runs.
    public void c() {
        synchronized (x) {
            processing = false;
            if (x.isEmpty()) {
                stopSelf();
            } else {
                process();
            }
        }
    }

    // Work reaches the service through the job engine or startService, never by binding.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
