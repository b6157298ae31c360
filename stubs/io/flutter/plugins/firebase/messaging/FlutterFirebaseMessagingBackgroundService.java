package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Firebase messaging plugin's background service (the plugin and the Flutter
 * engine are not served): messages that arrive before the Dart side starts wait in A; B would run
 * the Dart handler and release the waiting worker.
 */
public final class FlutterFirebaseMessagingBackgroundService extends JobIntentService {
    public static final List A = Collections.synchronizedList(new ArrayList());
    public static final Executor B = new Executor();

    /** Runs background messages in Dart once u says it has started. */
    public static final class Executor {
        public final AtomicBoolean u = new AtomicBoolean(false);

        // There is no Dart side here: the message is only logged, and the worker is released.
        public void V(Intent intent, CountDownLatch latch) {
            Log.i("FLTFireMsgService", "No Dart isolate to handle " + intent);
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
