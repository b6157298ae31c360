/*
 * Runnable roles for a player, UI parts and background helpers, chosen by taskId, with target cast
 * to the type each role expects. Many roles just forward to one call on their target. The larger
 * ones are a network-type change handler that restarts bandwidth sampling, and a spring animation
 * frame that steps every running AnimatedValue and reposts itself on the Choreographer while any
 * remain. There is also an emoji font loader that reports success or failure through a callback
 * read under a lock, and a countdown latch that completes at zero. Roles share state only through
 * their target's fields, and several guard those fields with the target's own lock.
 */
package app.tasks2;

// TaskRunnable's kinds 0-10, 12-14 and 16-28, moved here verbatim: nothing creates them (1 only
// ui/media/LayoutChangeListener's kind 0, which nothing creates), and they read springs.*, PlayerImpl,
// fonts.ActivityHost and Material's shrunk CarouselLayoutManager.t0, which exist nowhere. TaskRunnable keeps the roles
// that the program creates. This file stays out of the build (README, not-compiled.txt).

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Choreographer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.q1_2;
import app.core2.TaskQueue;
import app.decoder.EditorUtils;
import app.delegate.MultiTypeDelegate;
import app.editor.ui.PreviewLauncher;
import app.editor7.EffectsBottomSheetFragment;
import app.editor7.MusicEditorViewModel;
import app.gallery4.GalleryFragment;
import app.interaction.InteractionOnVideoFragment;
import app.interaction.InteractionViewUpdater;
import app.ui.ViewAnimations;
import app.ui.binding2.EditorInteractionBinding;
import app.util3.AppUtils;
import app.util4.CoreUtils;
import audio.AudioSessionState;
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;
import com.google.android.material.carousel.CarouselLayoutManager;
import common.EventTask;
import common.ListenerList;
import common.LogUtil;
import common.MediaUtil;
import common.MissingAudioException;
import common.NetworkTypeNotifier;
import concurrent.CompletionLatch;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import dispatch.EventDispatcher;
import events.EventAction;
import fontinfo.FontResult;
import fonts.ActivityHost;
import futures.LoggingFuture;
import network.DiBinding;
import network.NetworkStats;
import network.NetworkStatsListener;
import util.BitmapPixels;
import video.DecodeResult;
import video.FrameCounter;
import video.FrameReleaser;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import kotlin.collections.ArraysKt;
import lookup.TimeMap;
import player.PlayerImpl;
import player.AiClippingFragment;
import player.DragDropEvent;
import player.AudioPlayer;
import player.core.EventCollector;
import player.core.CollectorEvent;
import player.data.PendingLoader;
import progress.ProgressListener;
import queued.QueuedAction;
import actions.ActionQueue;
import refresh.RefreshTask;
import springs.AnimatedValue;
import springs.AnimationScheduler;
import springs.FrameCallbackTask;
import springs.ScaleChangeListener;
import springs.Spring;
import tracing.TraceHelper;
import typefaces.TypefaceHelper;
import ui.media.FloatPoint;
import holders.RequestQueue;
import effects.LocalEffectsSource;
import playback.PlaybackController;
import playback.PlaybackHost;
import render.RenderWatchdog;
import render.ClipViewModel;
import service.MethodChannelImpl;
import service.CombineAudioContinuation;
import logging.Logger2;

final class TaskRunnableLibraryRoles {
public final class TaskRunnable implements Runnable {
    /**
     * Builds the kind 9 role, which sends an event through the player's event collector.
     */
    public TaskRunnable(PlayerImpl owner, int id) {
        this.taskId = 9;
        this.target = owner;
    }

    /**
     * Builds the kind 10 role; its target is the DragDropEvent whose message is delivered, not the
     * player.
     */
    public TaskRunnable(PlayerImpl owner, DragDropEvent target) {
        this.taskId = 10;
        this.target = target;
    }

    /**
     * Kind 23 fetches the font, builds a Typeface and a LocalEffectsSource from it, and reports
     * the result to host.callback under host.lock. If the callback is already null at the start,
     * the work is skipped. Any failure, such as a non-zero result code or a file that cannot be
     * mapped, goes to onFailed. cleanUp runs after success and after failure.
     */
    private final void loadEmojiTypeface() {
        ActivityHost host = (ActivityHost) this.target;
        synchronized (host.lock) {
            if (host.callback == null) {
                return;
            }
        }
        try {
            // fetchFonts runs outside the lock, so a callback cleared in the meantime is caught by
            // the null check made when reporting.
            FontResult fontInfo = host.fetchFonts();
            int resultCode = fontInfo.resultCode;
            if (resultCode == 2) {
                Object lock = host.lock;
                synchronized (lock) {
                }
            }
            // Every non-zero result code, 2 included, becomes an exception that the outer catch
            // hands to onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }

            LocalEffectsSource metadataRepo;
            try {
                Method typefaceMethod = TraceHelper.traceMethod;
                // Three trace sections nest here. Each endSection in a finally closes the
                // innermost section still open, so the sections stay balanced even when building
                // throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontRequestEmojiCompatConfig.FontProviderHelper colorPicker = host.colorPicker;
                Context context = host.context;
                colorPicker.getClass();
                FontResult[] fontInfos = new FontResult[]{fontInfo};
                android.support.v4.media.session.b_2 typefaceCompat = TypefaceHelper.impl;
                Trace.beginSection(EditorUtils.truncateString("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = TypefaceHelper.impl.h(context, fontInfos, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = com.bumptech.glide.CommonHelpers.mapFile(host.context, fontInfo.uri);
                // A null buffer or a null typeface takes the same failure path through the outer
                // catch.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new LocalEffectsSource(typeface, android.support.v4.media.session.b_2.J(buffer));
                } finally {
                    Method typefaceMethod$1 = TraceHelper.traceMethod;
                    Trace.endSection();
                }
            } finally {
                Method typefaceMethod$2 = TraceHelper.traceMethod;
                Trace.endSection();
            }
            // The callback is read again under the lock at reporting time, so a callback cleared
            // during loading is not called.
            synchronized (host.lock) {
                CoreUtils callback = host.callback;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            host.cleanUp();
        } catch (Throwable error) {
            synchronized (host.lock) {
                CoreUtils callback = host.callback;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            host.cleanUp();
        }
    }

    /**
     * Kind 28 counts one completion down under latch.lock. While remaining stays above 0, nothing
     * else happens; reaching exactly 0 completes the latch; going below 0 records an
     * IllegalStateException as the failure. Example: remaining 1 becomes 0 and completes the
     * latch; a further call makes it -1 and sets the failure. A closed latch ignores the call.
     */
    private final void decrementCounter() {
        CompletionLatch latch = (CompletionLatch) this.target;
        synchronized (latch.lock) {
            if (!latch.closed) {
                long remaining = latch.remaining - 1L;
                latch.remaining = remaining;
                if (remaining > 0) {
                    return;
                }
                if (remaining < 0) {
                    IllegalStateException failure = new IllegalStateException();
                    // Taking latch.lock again while holding it is allowed, because Java monitors
                    // are reentrant.
                    synchronized (latch.lock) {
                        latch.failure = failure;
                    }
                    return;
                }
                latch.complete();
            }
        }
    }

    public final void run() {
        switch (this.taskId) {
            // Kind 0 queues an EventDispatcher of kind 3 for the channel rather than dispatching
            // on this thread.
            case 0:
                MethodChannelImpl channel = (MethodChannelImpl) this.target;
                ((TaskQueue) channel.queue).enqueue(new EventDispatcher(channel, 3));
                return;
            case 1:
                ((CarouselLayoutManager) this.target).t0();
                return;
            // Kind 2 reacts to a network type change; if listenerRef returns null, nothing
            // happens.
            case 2:
                NetworkTypeNotifier holder = (NetworkTypeNotifier) this.target;
                NetworkStatsListener ref = (NetworkStatsListener) holder.listenerRef.get();
                if (ref != null) {
                    NetworkStats state = ref.stats;
                    int newState = holder.typeSource.getNetworkType();
                    // All reads and writes of the stats happen under its monitor, so the type, the
                    // country code and the sample counters change together.
                    synchronized (state) {
                        int currentState = state.networkType;
                        // Work is done only when no type is recorded yet (0) or resetOnTypeChange
                        // is set, and then only if the type differs or the country code is still
                        // unknown.
                        if (currentState == 0 || state.resetOnTypeChange) {
                            if (currentState != newState || state.countryCode == null) {
                                state.networkType = newState;
                                // Every case that gets this far stores the new type, but for types
                                // 1, 0 and 8 the country lookup, the estimate update and the
                                // sample reset are skipped.
                                if (newState != 1 && newState != 0 && newState != 8) {
                                    // The country code is looked up only while it is null, so
                                    // later type changes keep the first code found.
                                    if (state.countryCode == null) {
                                        Context context = state.context;
                                        String fallback = MediaUtil.TAG;
                                        String countryCode;
                                        TelephonyManager telephony;
                                        String isoCode;
                                        // Prefer the network's country, else the locale's
                                        if (context != null
                                                && (telephony = (TelephonyManager) context.getSystemService("phone")) != null
                                                && !TextUtils.isEmpty(isoCode = telephony.getNetworkCountryIso())) {
                                            countryCode = AppUtils.toUpperAscii(isoCode);
                                        } else {
                                            countryCode = AppUtils.toUpperAscii(Locale.getDefault().getCountry());
                                        }
                                        state.countryCode = countryCode;
                                    }
                                    // The estimate for the new type is set before reportSample, so
                                    // the reported sample carries it.
                                    state.bitrateEstimate = state.estimateFor(newState);
                                    state.clock.getClass();
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int i = state.activeTransfers;
                                    // The elapsed time reported is the span since sampleStartTime,
                                    // but only while transfers are active; with none it is 0.
                                    // Example: a start at 10 000 ms, now at 10 250 ms and one
                                    // active transfer give 250.
                                    int i2 = i > 0 ? (int) (elapsedRealtime - state.sampleStartTime) : 0;
                                    state.reportSample(state.sampleBytes, i2, state.bitrateEstimate);
                                    // All counters restart from now, so bytes and time measured
                                    // under the old type do not feed the new one.
                                    state.sampleStartTime = elapsedRealtime;
                                    state.sampleBytes = 0L;
                                    state.totalBytes = 0L;
                                    state.totalElapsedTime = 0L;
                                    // The percentile samples are emptied and their bookkeeping is
                                    // set back to its starting values.
                                    DiBinding binding = state.percentile;
                                    binding.samples.clear();
                                    binding.sortOrder = -1;
                                    binding.nextIndex = 0;
                                    binding.totalWeight = 0;
                                }
                            }
                        }
                    }
                }
                return;
            case 3:
                ((FrameReleaser) this.target).notifier.notifyFrame();
                return;
            case 4:
                ((FrameCounter) this.target).pendingCount--;
                return;
            case 5:
                DecodeResult result = (DecodeResult) this.target;
                result.choreographer.postVsyncCallback(result);
                return;
            case 6:
                ((RefreshTask) this.target).target.refresh();
                return;
            // Kind 7 stops playback only when the controller reports itself active.
            case 7:
                PlaybackController controller = ((PlaybackHost) this.target).controller;
                if (controller.isActive()) {
                    controller.stop();
                }
                return;
            case 8:
                AudioPlayer clip = (AudioPlayer) this.target;
                AudioSessionState task = clip.sessionState;
                Context context = clip.context;
                String tag = MediaUtil.TAG;
                // AudioManager.generateAudioSessionId returns -1, AudioManager.ERROR, when no id
                // can be made; that result is stored as 0.
                int generateAudioSessionId = BitmapPixels.getAudioManager(context).generateAudioSessionId();
                Integer sessionId = (Integer) (task.sessionId = generateAudioSessionId == -1 ? 0 : generateAudioSessionId);
                EventTask callback = new EventTask(task, sessionId, 0);
                MissingAudioException handler = (MissingAudioException) task.handler;
                // The callback is posted only while the handler's looper thread is alive;
                // otherwise the new session id is stored but not announced.
                if (handler.looperHandler.getLooper().getThread().isAlive()) {
                    handler.post(callback);
                }
                return;
            case 9:
                EventCollector player = ((PlayerImpl) this.target).eventCollector;
                player.sendEvent(player.currentEventTime(), 1034, new EventAction(6));
                return;
            // Kind 10 delivers the event's type and payload to its target. markProcessed(true)
            // sits in a finally, so the event is marked done even when delivery throws.
            case 10:
                DragDropEvent event = (DragDropEvent) this.target;
                try {
                    synchronized (event) {
                    }
                    try {
                        event.target.handleMessage(event.type, event.payload);
                    } finally {
                        event.markProcessed(true);
                    }
                } catch (AiClippingFragment error) {
                    LogUtil.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error);
                    throw new RuntimeException(error);
                }
                return;
            // Kind 12 defers its work until the fragment's view exists, and then runs a
            // MusicEditorViewModel of kind 4.
            case 12:
                EffectsBottomSheetFragment fragment = (EffectsBottomSheetFragment) this.target;
                EffectsBottomSheetFragment.Companion companion = EffectsBottomSheetFragment.Companion;
                Lifecycle.State state = Lifecycle.State.DESTROYED;
                AppUtils.runWhenViewCreated(fragment, new MusicEditorViewModel(fragment, 4));
                return;
            case 13:
                TimelineVideoContainerV2View view = (TimelineVideoContainerV2View) this.target;
                view.g();
                return;
            case 14:
                // Event 1028 is sent before the listener list is released, so the listeners still
                // receive it.
                EventCollector player2 = (EventCollector) this.target;
                player2.sendEvent(player2.currentEventTime(), 1028, new CollectorEvent(9));
                player2.listeners.release();
                return;
            // Kind 16 plays, over 250 ms, a fade of the fade view to alpha 0 and a move of the
            // slide view by the top inset, together with the fragment's own hide animators, and
            // passes an InteractionViewUpdater to the sequence.
            case 16:
                InteractionOnVideoFragment fragment2 = (InteractionOnVideoFragment) this.target;
                InteractionOnVideoFragment.Companion companion2 = InteractionOnVideoFragment.Companion;
                EditorInteractionBinding binding2 = fragment2.getBinding();
                ViewAnimations.playSequence(ArraysKt.plus(new ValueAnimator[]{ViewAnimations.animateAlpha(binding2.fadeView, 0.0f), ViewAnimations.translateBy(binding2.slideView, fragment2.getTopInset())}, fragment2.buildHideAnimators()), 250L, null, new InteractionViewUpdater(fragment2, binding2), null, null, 58);
                return;
            case 17:
                ((ListenerList) this.target).sendEvent(-1, new CollectorEvent(18));
                return;
            case 18:
                // Kind 18 requests a reset of the clip view model once elapsedUs reaches 300 000
                // and then starts the count again from 0; below that it does nothing.
                RenderWatchdog watchdog = (RenderWatchdog) this.target;
                if (watchdog.elapsedUs >= 300000L) {
                    ((ClipViewModel) watchdog.owner.value).resetRequested = true;
                    watchdog.elapsedUs = 0L;
                }
                return;
            case 19:
                LoggingFuture future = (LoggingFuture) this.target;
                // get() is called only to surface a failure of the future. A cancelled future is
                // skipped because get would throw CancellationException for it, and any exception
                // is logged, not rethrown.
                if (!future.isCancelled()) {
                    try {
                        future.get();
                    } catch (Exception e) {
                        Logger2.log(e);
                    }
                }
                return;
            case 20:
                ActionQueue queue = (ActionQueue) this.target;
                ArrayList pending = queue.pendingActions;
                // Actions run in order from the head, and each is removed only after it runs. The
                // loop stops as soon as an action sets activeAction, leaving the rest queued. An
                // action that throws stays at the head.
                while (!pending.isEmpty() && queue.activeAction == null) {
                    ((QueuedAction) pending.get(0)).action.run();
                    pending.remove(0);
                }
                return;
            case 21:
                CameraOverlayView.n((CameraOverlayView) this.target);
                return;
            case 22:
                // Kind 22 is one animation frame for every AnimatedValue in the scheduler's
                // callbacks list. Finished animations have their slot set to null during the loop,
                // and the list is compacted afterwards. The frame reposts itself on the
                // Choreographer while any callback remains.
                AnimationScheduler scheduler = (AnimationScheduler) ((AnimationScheduler) this.target).instanceHolder.value;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList callbacks = scheduler.callbacks;
                long checkTime = SystemClock.uptimeMillis();
                // The list is walked by index, and inside the loop entries are only nulled, never
                // removed, so indices stay valid while finished animations drop out.
                for (int index = 0; index < callbacks.size(); index++) {
                    AnimatedValue animation = (AnimatedValue) callbacks.get(index);
                    if (animation != null) {
                        TimeMap pendingMap = scheduler.delayedStarts;
                        // An animation with a delayed start is skipped until its time is earlier
                        // than checkTime; once it is due, its entry is removed and it is stepped
                        // in this frame.
                        Long pendingTime = (Long) pendingMap.get(animation);
                        if (pendingTime != null) {
                            // Still waiting for its delayed start
                            if (pendingTime.longValue() >= checkTime) {
                                continue;
                            }
                            pendingMap.remove(animation);
                        }
                        long startTime = animation.lastFrameTime;
                        // A lastFrameTime of 0 marks the first frame: the time is stamped and the
                        // current value is applied without stepping the spring.
                        if (startTime == 0) {
                            animation.lastFrameTime = uptimeMillis;
                            animation.applyValue(animation.value);
                        } else {
                            animation.lastFrameTime = uptimeMillis;
                            float scale = AnimatedValue.getScheduler().durationScale;
                            // Elapsed time is divided by the duration scale. Example: 32 ms at
                            // scale 2 counts as 16 ms. A scale of 0 gives 2147483647 ms instead of
                            // a division by zero.
                            long elapsedTime = scale == 0.0f ? 2147483647L : (long) (((float) (uptimeMillis - startTime)) / scale);
                            boolean reset = animation.endRequested;
                            float targetValue = animation.pendingPosition;
                            int finished;
                            // An end request jumps straight to the final position, first taking a
                            // pending position as the new final one. Velocity becomes 0 and the
                            // animation ends in this frame.
                            if (reset) {
                                if (targetValue != Float.MAX_VALUE) {
                                    animation.spring.finalPosition = (double) targetValue;
                                    animation.pendingPosition = Float.MAX_VALUE;
                                }
                                animation.value = (float) animation.spring.finalPosition;
                                animation.velocity = 0.0f;
                                animation.endRequested = false;
                                finished = 1;
                            } else {
                                Spring spring = animation.spring;
                                float position = animation.value;
                                float velocity = animation.velocity;
                                // Float.MAX_VALUE in pendingPosition means there is no pending
                                // target. With one, the frame is split in two: the first half
                                // steps toward the old final position, then the new final position
                                // is set and the second half continues from that state. Example:
                                // 17 ms gives two steps of 8 ms through integer division.
                                if (targetValue != Float.MAX_VALUE) {
                                    long halfElapsed = elapsedTime / 2;
                                    FloatPoint firstStep = spring.update(position, velocity, halfElapsed);
                                    Spring spring2 = animation.spring;
                                    spring2.finalPosition = (double) animation.pendingPosition;
                                    animation.pendingPosition = Float.MAX_VALUE;
                                    FloatPoint secondStep = spring2.update(firstStep.x, firstStep.y, halfElapsed);
                                    animation.value = secondStep.x;
                                    animation.velocity = secondStep.y;
                                } else {
                                    FloatPoint step = spring.update(position, velocity, elapsedTime);
                                    animation.value = step.x;
                                    animation.velocity = step.y;
                                }
                                // The stepped value is clamped to minValue..maxValue before the
                                // rest test.
                                float clamped = Math.max(animation.value, animation.minValue);
                                float maxClamped = Math.min(clamped, animation.maxValue);
                                animation.value = maxClamped;
                                float velocityCheck = animation.velocity;
                                Spring spring3 = animation.spring;
                                spring3.getClass();
                                // The animation is at rest when both its speed and its distance
                                // from the final position are below the spring's thresholds; it is
                                // then placed exactly on the final position.
                                if (Math.abs(velocityCheck) < spring3.velocityThreshold && Math.abs(maxClamped - ((float) spring3.finalPosition)) < spring3.valueThreshold) {
                                    animation.value = (float) animation.spring.finalPosition;
                                    animation.velocity = 0.0f;
                                    finished = 1;
                                } else {
                                    finished = 0;
                                }
                            }
                            // The value is clamped again because the placement on the final
                            // position, or the end jump, can lie outside minValue..maxValue; the
                            // clamped value is the one applied.
                            float finalValue = Math.min(animation.value, animation.maxValue);
                            float clampedFinal = Math.max(finalValue, animation.minValue);
                            animation.value = clampedFinal;
                            animation.applyValue(clampedFinal);
                            // On ending, running and started are cleared and any delayed start is
                            // removed. The animation's slot in the global callbacks list is set to
                            // null and listDirty is set. lastFrameTime goes back to 0, so a
                            // restart is treated as a first frame.
                            if (finished != 0) {
                                ArrayList listeners = animation.endListeners;
                                animation.running = false;
                                AnimationScheduler global = AnimatedValue.getScheduler();
                                global.delayedStarts.remove(animation);
                                ArrayList activeCallbacks = global.callbacks;
                                int index2 = activeCallbacks.indexOf(animation);
                                if (index2 >= 0) {
                                    activeCallbacks.set(index2, null);
                                    global.listDirty = true;
                                }
                                animation.lastFrameTime = 0L;
                                animation.started = false;
                                for (int j = 0; j < listeners.size(); j++) {
                                    Object listener = listeners.get(j);
                                    if (listener != null) {
                                        ProgressListener listener2 = (ProgressListener) listeners.get(j);
                                        float value = animation.value;
                                        listener2.getClass();
                                        if (value < 1.0f) {
                                            throw null;
                                        }
                                        throw null;
                                    }
                                }
                                // Null listeners are removed starting from the back, so the
                                // indices of those still to be checked do not shift.
                                for (int k = listeners.size() - 1; k >= 0; k--) {
                                    if (listeners.get(k) == null) {
                                        listeners.remove(k);
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction also runs backwards. Once the list is empty on API 33 or later, the
                // duration-scale listener is unregistered and its holder cleared.
                if (scheduler.listDirty) {
                    for (int index = callbacks.size() - 1; index >= 0; index--) {
                        if (callbacks.get(index) == null) {
                            callbacks.remove(index);
                        }
                    }
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        RequestQueue requestQueue = scheduler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) requestQueue.value);
                        requestQueue.value = null;
                    }
                    scheduler.listDirty = false;
                }
                // While callbacks remain, a FrameCallbackTask wrapping frameTask is posted to the
                // choreographer for the next frame; an empty list ends the loop.
                if (callbacks.size() > 0) {
                    RequestQueue frameQueue = scheduler.choreographerHolder;
                    TaskRunnable frameTask = scheduler.frameTask;
                    ((Choreographer) frameQueue.value).postFrameCallback(new FrameCallbackTask(frameTask));
                }
                return;
            case 23:
                loadEmojiTypeface();
                return;
            case 24:
                ((MultiTypeDelegate) this.target).refreshTracks();
                return;
            case 25:
                // Kind 25 saves the deque in x to SharedPreferences as one string under the key in
                // v, each item followed by the string in w. The deque's monitor is held while
                // joining, so the deque cannot change meanwhile. Example: items a and b with
                // separator , give a,b, with a trailing separator. apply() updates the preferences
                // in memory at once and writes to disk asynchronously.
                q1_2 helper = (q1_2) this.target;
                synchronized ((ArrayDeque) helper.x) {
                    SharedPreferences.Editor editor = ((SharedPreferences) helper.u).edit();
                    String key = (String) helper.v;
                    StringBuilder builder = new StringBuilder();
                    for (String item : (ArrayDeque<String>) helper.x) {
                        builder.append(item);
                        builder.append((String) helper.w);
                    }
                    editor.putString(key, builder.toString()).apply();
                }
                return;
            // Kind 26 is a timeout: it logs that the intent took too long and completes the
            // completion with null, so whatever waits on it can go on.
            case 26:
                CombineAudioContinuation continuation = (CombineAudioContinuation) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + continuation.intent.getAction() + " finishing.");
                continuation.completion.complete(null);
                return;
            case 27:
                PendingLoader source = (PendingLoader) this.target;
                // loading is set before load() runs, so another run during loading returns without
                // starting a second load.
                if (!source.loading && source.pending) {
                    source.pending = false;
                    source.loading = true;
                    source.load();
                }
                return;
            case 28:
                decrementCounter();
                return;
            // Any kind not listed, which here means 11 and 15, launches the preview.
            default:
                PreviewLauncher launcher = (PreviewLauncher) this.target;
                GalleryFragment.Companion companion3 = GalleryFragment.Companion;
                launcher.invoke();
                return;
        }
    }
}
}
