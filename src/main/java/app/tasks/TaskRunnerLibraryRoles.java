package app.tasks;

// TaskRunner's kinds 17 and 18 (the Firebase messaging plugin's JobIntentService command processor: 18 drains the
// queued work into the Dart background handler, 17 tells the service that a pass ended) and 24 (Glide's
// reference-queue cleanup thread, handing each cleared reference on), moved here verbatim. Nothing in the project
// creates TaskRunner(18) or TaskRunner(24) (17 is posted only by 18), and the two want jobs.CoroutineDispatcherProvider
// in two shapes that exist nowhere here. This file stays out of the build (README, not-compiled.txt).

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.decoder.EditorUtils;
import app.dispatch.DispatchTask;

import cache.ReferenceEntry;
import jobs.CoroutineDispatcherProvider;
import jobs.JobEngineState;
import jobs.WorkItem;
import jobs.WorkItemWrapper;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.JobIntentService;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

final class TaskRunnerLibraryRoles {
    static void run(TaskRunner runner) {
        switch (runner.taskId) {
            case 17: {
                CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)((TaskRunner)runner.target).target;
                JobIntentService jobService = (JobIntentService)coroutineDispatcherProvider.service;
                jobService.c();
                return;
            }
            case 18: {
                // drains the queued work, then reports completion on the handler
                while (true) {
                    JobIntentService jobService = (JobIntentService)((CoroutineDispatcherProvider)runner.target).service;
                    JobEngineState engine = jobService.c;
                    WorkItem workItem;
                    dequeued: {
                        if (engine != null) {
                            Object lock = engine.lock;
                            found: {
                                notFound: {
                                    JobWorkItem item;
                                    synchronized (lock) {
                                        // A null params means the job is not attached, so the
                                        // compat list below is used instead.
                                        JobParameters params = engine.params;
                                        if (params == null) {
                                            break notFound;
                                        }
                                        try {
                                            item = params.dequeueWork();
                                        } catch (SecurityException securityException) {
                                            Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", securityException);
                                            break notFound;
                                        }
                                    }
                                    if (item != null) {
                                        // Extras are unparcelled with the service's class loader
                                        // so that they can hold the app's own Parcelable types.
                                        item.getIntent().setExtrasClassLoader(engine.service.getClassLoader());
                                        workItem = new WorkItemWrapper(engine, item);
                                        break found;
                                    }
                                }
                                workItem = null;
                            }
                            if (workItem != null) {
                                break dequeued;
                            }
                        }
                        // Fallback FIFO queue that is read under its own lock. Index 0 is the
                        // oldest item.
                        ArrayList compatQueue = jobService.x;
                        synchronized (compatQueue) {
                            if (jobService.x.size() > 0) {
                                workItem = (WorkItem)jobService.x.remove(0);
                            } else {
                                workItem = null;
                            }
                        }
                    }
                    CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)runner.target;
                    if (workItem == null) {
                        ((Handler)coroutineDispatcherProvider.handle).post(new TaskRunner(runner, 17));
                        return;
                    }
                    JobIntentService owner = (JobIntentService)coroutineDispatcherProvider.service;
                    Intent intent = workItem.getIntent();
                    Context context = (FlutterFirebaseMessagingBackgroundService)owner;
                    FlutterFirebaseMessagingBackgroundService.B.getClass();
                    handled: {
                        // A stored handle of 0 means no background handler has been registered. In
                        // that case the message is only logged, but the item is still completed
                        // below.
                        if (EditorUtils.appContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0)
                                .getLong("callback_handle", 0L) != 0L) {
                            List queuedIntents = FlutterFirebaseMessagingBackgroundService.A;
                            // The started flag is checked under the same lock that guards the
                            // pending list. A message that arrives before start is kept there
                            // instead of being dispatched, and its work item still completes.
                            synchronized (queuedIntents) {
                                if (!((AtomicBoolean)FlutterFirebaseMessagingBackgroundService.B.u).get()) {
                                    Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                                    queuedIntents.add(intent);
                                    break handled;
                                }
                            }
                            // Blocks until the main-looper task counts the latch down. This thread
                            // must not be the main looper's own thread, or the posted task could
                            // never run.
                            CountDownLatch latch = new CountDownLatch(1);
                            new Handler(context.getMainLooper()).post(new DispatchTask(26, intent, latch));
                            try {
                                latch.await();
                            }
                            catch (InterruptedException interruptedException) {
                                // After an interrupt the wait is abandoned and the item is
                                // completed anyway.
                                Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", interruptedException);
                            }
                        } else {
                            Log.w("FLTFireMsgService", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                        }
                    }
                    workItem.complete();
                }
            }
            case 24: {
                CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)runner.target;
                while (true) {
                    // The inner loop only leaves by exception, so this case never returns. It must
                    // run on a thread dedicated to it. Each cleared reference is handed over in
                    // the order the queue yields it.
                    try {
                        while (true) {
                            ReferenceEntry referenceEntry = (ReferenceEntry)((ReferenceQueue)coroutineDispatcherProvider.handle).remove();
                            coroutineDispatcherProvider.onReferenceCleared(referenceEntry);
                        }
                    }
                    catch (InterruptedException interruptedException) {
                        // Re-sets the interrupt flag and keeps waiting. Interruption does not stop
                        // this task.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }
}
