/*
 * Runs one of several deferred tasks picked by an integer id, and each case casts the stored
 * target to the type it expects. Cases 7 and 9 are polling loops that repost themselves on a
 * Handler every 30 ms and replay the latest move event. Case 7 turns the drag distance into a blur
 * view scale, and case 9 passes raw coordinates to a timeline drag callback. Case 18 drains job
 * work items, hands each one to the Flutter Firebase background-message path, and completes it.
 * When no work is left, case 18 posts a runner with id 17 that wraps itself. Case 22 hides an
 * editor fragment's overlay.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.decoder.EditorUtils;
import app.dispatch.DispatchTask;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.JobIntentService;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import jobs.CoroutineDispatcherProvider;
import jobs.JobEngineState;
import jobs.WorkItem;
import jobs.WorkItemWrapper;
import android.view.MotionEvent;
import android.view.View;


import app.blur.ActionTouchListener;
import app.blur.TouchState;
import app.blur.ZoomableBlurView;
import app.editor7.EditorFragment;


import editor.timeline.TimelineDragCallback;
import editor.timeline.TimelineTouchDragHandler;



import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Runnable that performs one of several posted tasks on its target, selected by {@link #taskId}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the switch case in run(); the value is fixed at construction.
     */
    public final int taskId;
    /**
     * The object that run() casts; for case 17 it is another TaskRunner whose own target is a
     * CoroutineDispatcherProvider.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a mismatched target only fails once run() casts
     * it.
     */
    public TaskRunner(Object componentReference, int taskId) {
        this.taskId = taskId;
        this.target = componentReference;
    }

    @Override
    public final void run() {
        // The target must be of the type that the chosen case casts it to. Any other pairing
        // throws ClassCastException when the task runs. Ids outside 0 to 28, and 24 (kept in
        // TaskRunnerLibraryRoles) and 10 (kept in the original), fall through to the default case.
        switch (taskId) {
            // The loop continues only while the listener is pressed and its last event is
            // ACTION_MOVE; once either stops being true, nothing is reposted and the loop ends.
            case 7: {
                ActionTouchListener touchListener = (ActionTouchListener)this.target;
                Handler handler = touchListener.handler;
                MotionEvent event = touchListener.lastEvent;
                if (event != null && touchListener.pressed && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    TouchState touchState = touchListener.state;
                    event.getX();
                    event.getY();
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    ZoomableBlurView zoomableBlurView = touchState.host;
                    // The value -1 marks an unset origin, so the first move records the current
                    // raw position and the first delta is zero.
                    if (touchState.downX == -1.0f) {
                        touchState.downX = rawX;
                    }
                    if (touchState.downY == -1.0f) {
                        touchState.downY = rawY;
                    }
                    Pair pair = TuplesKt.to(rawX - touchState.downX, rawY - touchState.downY);
                    float deltaX = ((Number)pair.component1()).floatValue();
                    float deltaY = ((Number)pair.component2()).floatValue();
                    // distance is negative when the pointer moved left or up
                    float distance = (float)Math.hypot(deltaX, deltaY) * (deltaX < 0.0f || deltaY < 0.0f ? -1 : 1);
                    // Example with width 200: a delta of (30, 40) gives distance 50, scaled 300
                    // and scale 1.5; a delta of (-30, 40) gives distance -50, scaled 100 and scale
                    // 0.5.
                    float maxDistance = zoomableBlurView.getLayoutParams().width;
                    // Moves farther than the view width are ignored, so the scale passed on stays
                    // between 0 and 3.
                    if (!(Math.abs(distance) > maxDistance)) {
                        float scaled = 2 * distance + maxDistance;
                        // A distance below minus half the width, such as -150 at width 200, gives
                        // scaled -100 and is skipped.
                        if (!(scaled < 0.0f)) {
                            ZoomableBlurView.applyScale(zoomableBlurView, scaled / maxDistance);
                        }
                    }
                    // Clears every pending callback on this handler, not just earlier copies of
                    // this task, so only one polling loop stays queued.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new TaskRunner(touchListener, 7), 30L);
                }
                return;
            }
            case 9: {
                TimelineTouchDragHandler dragHandler = (TimelineTouchDragHandler)this.target;
                Handler handler = dragHandler.handler;
                MotionEvent motionEvent = dragHandler.lastEvent;
                // Both the last event and the dragged view must be present, and the event must be
                // a move, for the callback to run and the loop to be rescheduled.
                if (motionEvent != null) {
                    View draggedView = dragHandler.dragTarget;
                    if (draggedView != null && motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        TimelineDragCallback timelineDragCallback = dragHandler.listener;
                        motionEvent.getX();
                        motionEvent.getY();
                        timelineDragCallback.onDragMove(draggedView, motionEvent.getRawX(), motionEvent.getRawY());
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new TaskRunner(dragHandler, 9), 30L);
                    }
                }
                return;
            }
            case 17: {
                // The target here is the case-18 runner posted at the end of the drain, so its own
                // target is unwrapped to reach the provider.
                CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)((TaskRunner)this.target).target;
                ((JobIntentService)coroutineDispatcherProvider.service).c();
                return;
            }
            case 18: {
                // drains the queued work, then reports completion on the handler
                while (true) {
                    JobIntentService jobService = (JobIntentService)((CoroutineDispatcherProvider)this.target).service;
                    JobEngineState engine = jobService.c;
                    WorkItem workItem;
                    dequeued: {
                        // First source: dequeueWork() on the engine's JobParameters, called under
                        // the engine lock; a null engine or null params skips straight to the list
                        // below.
                        if (engine != null) {
                            Object lock = engine.lock;
                            found: {
                                notFound: {
                                    JobWorkItem item;
                                    synchronized (lock) {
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
                                        // Extras are read with the service's class loader, so
                                        // Parcelable classes from the app can be unparceled.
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
                        // Second source: the head of jobService.x, removed while holding that
                        // list's monitor.
                        synchronized (jobService.x) {
                            if (jobService.x.size() > 0) {
                                workItem = (WorkItem)jobService.x.remove(0);
                            } else {
                                workItem = null;
                            }
                        }
                    }
                    CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)this.target;
                    // When both sources are empty, the loop ends by posting a case-17 runner that
                    // wraps this one to the provider's handler.
                    if (workItem == null) {
                        ((Handler)coroutineDispatcherProvider.handle).post(new TaskRunner(this, 17));
                        return;
                    }
                    JobIntentService owner = (JobIntentService)coroutineDispatcherProvider.service;
                    Intent intent = workItem.getIntent();
                    Context context = (FlutterFirebaseMessagingBackgroundService)owner;
                    // getClass() throws NullPointerException if B is null, before any work is
                    // done.
                    FlutterFirebaseMessagingBackgroundService.B.getClass();
                    handled: {
                        // A zero or missing callback_handle in these preferences means there is no
                        // Dart handler, so the message is only logged.
                        if (EditorUtils.appContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0)
                                .getLong("callback_handle", 0L) != 0L) {
                            List queuedIntents = FlutterFirebaseMessagingBackgroundService.A;
                            synchronized (queuedIntents) {
                                // If the flag from B.u.get() is false, the intent is added to list
                                // A under its lock, and the item is still completed.
                                if (!FlutterFirebaseMessagingBackgroundService.B.u.get()) {
                                    Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                                    queuedIntents.add(intent);
                                    break handled;
                                }
                            }
                            CountDownLatch latch = new CountDownLatch(1);
                            // The intent goes to the main looper, and this worker thread blocks on
                            // the latch until it is counted down; an interruption is logged and
                            // the item is then completed anyway.
                            new Handler(context.getMainLooper()).post(new DispatchTask(26, intent, latch));
                            try {
                                latch.await();
                            }
                            catch (InterruptedException interruptedException) {
                                Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", interruptedException);
                            }
                        } else {
                            Log.w("FLTFireMsgService", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                        }
                    }
                    // Reached on every path, whether the intent was dispatched, queued or dropped,
                    // so each dequeued item is completed exactly once before the next dequeue.
                    workItem.complete();
                }
            }
            // Posted runnables can fire after the fragment has been detached, and the check below
            // keeps such a late run from reaching its binding.
            case 22: {
                EditorFragment editorFragment = (EditorFragment)this.target;
                if (editorFragment.isAdded()) {
                    // The overlay is hidden only when isAdded() returns true.
                    editorFragment.getBinding().overlayView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
