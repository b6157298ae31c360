package app.tasks;

// TaskRunner's kind 24 (Glide's reference-queue cleanup thread, handing each cleared reference on), moved here
// verbatim. Nothing in the project creates TaskRunner(24), and it wants jobs.CoroutineDispatcherProvider in a shape
// (Glide's ActiveResources, package-private there) that exists nowhere here. This file stays out of the build
// (README, not-compiled.txt). Kinds 17 and 18, the Firebase messaging plugin's command processor, stand in TaskRunner.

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
