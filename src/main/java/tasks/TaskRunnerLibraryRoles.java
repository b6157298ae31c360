/*
 * Runs small posted jobs chosen by an integer kind, each reading its two inputs from the runner's
 * task and owner fields, cast to the types that kind expects. TaskRunnerLibraryRoles.run covers
 * three kinds: 10 turns the active connection into a network-type code and hands it to a monitor,
 * 11 starts a named thread that runs kind 12, and 12 releases a wake lock under the pool's lock
 * while a shared flag is still set. TaskRunner.run dispatches its kinds to player state updates,
 * result callbacks, audio recording, signal sends and service completions. A runner's kind fixes
 * which casts run, so a task or owner of another type makes run throw ClassCastException.
 */
package tasks;

// TaskRunner's kinds 10, 11 and 12, moved here verbatim: copies of ExoPlayer's network-type observer (10 reads the
// active network's type after a connectivity broadcast, refining 4G through the telephony callback from API 31) and
// of its wake-lock manager (11 starts the "ExoPlayer:WakeLockManager" thread that runs 12, which releases the held
// lock). Nothing in the project creates TaskRunner(10) or TaskRunner(11) (12 is created only by 11), and they stand
// on support.NetworkMonitor, support.ExtractVideoContinuation and receiver.EffectsUpdate, which exist nowhere here.
// This file stays out of the build (README, not-compiled.txt).

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import holders.BufferPool;

import receiver.EffectsUpdate;

import support.ExtractVideoContinuation;
import support.HostFragment;
import support.NetworkMonitor;

import java.util.concurrent.atomic.AtomicBoolean;
import results.CameraRenderer;
import results.ResultEvent;
import state.CaptionsResult;
import state.StateHolder;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import source.MediaPeriodId;
import api.ApiClient;
import common.AbstractEffectProvider;
import common.Period;
import common.SizeInfo;
import common.Timeline;
import receiver.EffectsUpdate;
import util.BitmapPixels;
import com.google.android.exoplayer2.util.Assertions;
import io.agora.agora_rtc_ng.TextureRenderer;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import recording.CaptionsLogTag;
import recording.RecordingTask;
import support.AudioInitTask;
import support.MediaUtil;
import support.MissingAudioException;
import support.NetworkMonitor;
import support.StateUpdate;
import routing.DispatchMode;
import routing.SizeDispatcher;
import app.core2.ActionDispatcher;
import kotlin.Pair;
import kotlin.Unit;
import editor.EditorEffectsParams;
import editor.SaveFileCallback;
import player.ApplyEffectContinuation;
import player.AudioDecoderFactory;
import player.AudioPlayer;
import player.CreationViewModel;
import player.DragDropFragment;
import player.EffectItem;
import player.LoadState;
import player.NamedItem;
import player.StateValue;
import player.UpdateCounters;
import events.SimpleEvent;
import analytics.EventCollector;
import analytics.EventTime;
import analytics.PlaybackMetrics;
import encoding.AudioEncoder;
import recorder.RecorderState;
import signals.SignalChannel;
import signals.SignalKey;
import fonts.FontCallback;
import holders.BufferPool;
import channel.PendingResult;
import app.effects.EglCore;
import completion.TaskCompletion;
import apps.AppInstance;
import plugin.PluginState;
import dispatch.EventDispatcher;

final class TaskRunnerLibraryRoles {
    /**
     * Reads kind, task and owner from the runner once; num collects kind 10's result and starts at
     * 0, the code that every unresolved case keeps.
     */
    static void run(TaskRunner runner) {
        Object task = runner.task;
        Object owner = runner.owner;
        int num = 0;
        // Any kind other than 10, 11 and 12 matches no case, so the call returns without doing
        // anything.
        switch (runner.kind) {
            case 10: {
                EffectsUpdate update = (EffectsUpdate) task;
                Context context = (Context) owner;
                NetworkMonitor monitor = (NetworkMonitor) update.target;
                // The service is looked up by its string name and may come back null, which the
                // else branch below reports as 0.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Map the active network to a network type; 0 when it cannot be determined
                if (connectivityManager != null) {
                    try {
                        // Reading the active network can throw SecurityException when the app
                        // lacks the network-state permission; the catch below turns that into 0 as
                        // well.
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        // No active network, or one that is not connected, gives 1, which stays
                        // apart from 0, the code for a type that could not be read at all.
                        if (networkInfo != null && networkInfo.isConnected()) {
                            int type = networkInfo.getType();
                            // Worked paths: type 1 gives 2, type 6 gives 5, type 9 gives 7, any
                            // other type outside 0, 4 and 5 gives 8, and those three types go on
                            // to the subtype table below.
                            if (type == 1) {
                                num = 2;
                            } else if (type != 0 && type != 4 && type != 5) {
                                if (type == 6) {
                                    num = 5;
                                } else if (type != 9) {
                                    num = 8;
                                } else {
                                    num = 7;
                                }
                            } else {
                                // Subtypes 1 and 2 give 3, the long list 3 to 17 gives 4, 13 gives
                                // 5, 18 gives 2, 20 gives 9 from API 29, and any unlisted subtype
                                // gives 6.
                                switch (networkInfo.getSubtype()) {
                                    case 1:
                                    case 2: {
                                        num = 3;
                                        break;
                                    }
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17: {
                                        num = 4;
                                        break;
                                    }
                                    case 13: {
                                        num = 5;
                                        break;
                                    }
                                    case 18: {
                                        num = 2;
                                        break;
                                    }
                                    case 20: {
                                        // Below API 29 subtype 20 leaves num at 0, the same code
                                        // as an unreadable type.
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            num = 9;
                                        }
                                        break;
                                    }
                                    default: {
                                        num = 6;
                                        break;
                                    }
                                }
                            }
                        } else {
                            num = 1;
                        }
                    } catch (SecurityException e) {
                        num = 0;
                    }
                } else {
                    num = 0;
                }
                // On newer devices the telephony callback reports the exact type
                if (Build.VERSION.SDK_INT >= 31 && num == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        HostFragment hostFragment = new HostFragment(monitor);
                        telephonyManager.registerTelephonyCallback(monitor.executor, hostFragment);
                        telephonyManager.unregisterTelephonyCallback(hostFragment);
                    }
                    catch (RuntimeException e) {
                        // A device that refuses the callback still gets the coarse code 5, so the
                        // monitor is told something on every path.
                        monitor.updateNetworkType(5);
                    }
                } else {
                    monitor.updateNetworkType(num);
                }
                return;
            }
            case 11: {
                ExtractVideoContinuation continuation = (ExtractVideoContinuation) task;
                // Kind 11's owner is the shared flag: when it is already cleared, no thread starts
                // and nothing is released.
                AtomicBoolean active = (AtomicBoolean) owner;
                BufferPool pool = continuation.pool;
                if (active.get()) {
                    // The new runner shares the same pool and flag, so kind 12 tests the flag as
                    // it stands when that thread runs, not as it stood here.
                    Thread thread = new Thread(new TaskRunner(12, pool, active), "ExoPlayer:WakeLockManager");
                    thread.start();
                }
                return;
            }
            case 12: {
                BufferPool pool = (BufferPool) task;
                AtomicBoolean active = (AtomicBoolean) owner;
                // Holding the pool's monitor makes the flag test and the release one step for any
                // other code that locks the same pool.
                synchronized (pool) {
                    if (active.get()) {
                        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) pool.value;
                        // A pool that holds no wake lock releases nothing.
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
                return;
            }
        }
    }
}

// Also moved here verbatim: TaskRunner's kinds 0-9 and 13-27: nothing
// creates them (8 only app/photo/ui/HostFragment's moved-out kind 4), and they read state.StateHolder, support.* and
// PlaybackMetrics, which exist nowhere.

final class TaskRunnerCopyRoles {
public final class TaskRunner implements Runnable {
    /**
     * kind picks the branch in run; task and owner are that branch's two inputs, cast to the types
     * it expects.
     */
    final int kind;
    final Object task;
    final Object owner;

    /**
     * This constructor always sets kind 16, so the runner makes the given provider the player's
     * active one when run; factory is not stored.
     */
    public TaskRunner(DispatchMode task, AbstractEffectProvider owner, AudioDecoderFactory factory) {
        this.kind = 16;
        this.task = task;
        this.owner = owner;
    }

    public final void run() {
        switch (kind) {
            // Every kind without a case of its own lands here and reports the owner as a
            // track-change event to the metrics' session.
            default: {
                PlaybackMetrics metrics = (PlaybackMetrics) this.task;
                TrackChangeEvent event = (TrackChangeEvent) this.owner;
                metrics.session.reportTrackChangeEvent(event);
                return;
            }
            case 27: {
                AudioPlayer audioPlayer = (AudioPlayer) this.task;
                CaptionsResult update = (CaptionsResult) this.owner;
                // Subtracts the acknowledged operations from the pending count; the rest of the
                // update applies only when this brings the count to exactly 0, so a partial
                // acknowledgement only records a discontinuity.
                int remaining = audioPlayer.pendingOperationAcks -= update.operationAcks;
                // A discontinuity noted by an earlier partial update stays pending until the
                // update that brings the count to 0 consumes it.
                if (update.hasDiscontinuity) {
                    audioPlayer.pendingDiscontinuityReason = update.discontinuityReason;
                    audioPlayer.pendingDiscontinuity = true;
                }
                if (remaining == 0) {
                    Timeline timeline = ((NamedItem) update.playbackInfo).timeline;
                    // Going from a non-empty timeline to an empty one resets the masking index to
                    // -1 and the masking position to 0.
                    if (!audioPlayer.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        audioPlayer.maskingIndex = -1;
                        audioPlayer.maskingPosition = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((DragDropFragment) timeline).timelines);
                        // The new timeline must split into exactly one sub-timeline per player
                        // item; each item then takes the one at its own index.
                        Assertions.checkState(timelines.size() == audioPlayer.items.size());
                        int i = 0;
                        while (i < timelines.size()) {
                            ((EffectItem) audioPlayer.items.get(i)).timeline = (Timeline) timelines.get(i);
                            ++i;
                        }
                    }
                    // position and index keep these starting values unless a real discontinuity is
                    // found below.
                    long position = -9223372036854775807L;
                    boolean changed = true;
                    int index = -1;
                    if (audioPlayer.pendingDiscontinuity) {
                        boolean bothEmpty = ((NamedItem) update.playbackInfo).timeline.isEmpty() && audioPlayer.playbackInfo.timeline.isEmpty();
                        boolean samePeriod = ((NamedItem) update.playbackInfo).periodId.equals(audioPlayer.playbackInfo.periodId);
                        boolean samePosition = ((NamedItem) update.playbackInfo).requestedPosition == audioPlayer.playbackInfo.position;
                        // Only a real change of period or position counts as a discontinuity
                        if (bothEmpty || samePeriod && samePosition) {
                            changed = false;
                        }
                        if (changed) {
                            index = audioPlayer.currentIndex();
                            // For a content period the reported position adds the period's offset
                            // to the requested one, so a request at 2000 with offset 500 gives
                            // 2500; an ad or an empty timeline keeps the requested position as it
                            // is.
                            if (!timeline.isEmpty() && !((NamedItem) update.playbackInfo).periodId.isAd()) {
                                NamedItem info = (NamedItem) update.playbackInfo;
                                Period period = audioPlayer.period;
                                timeline.getPeriod(info.periodId.uid, period);
                                position = info.requestedPosition + period.offset;
                            } else {
                                position = ((NamedItem) update.playbackInfo).requestedPosition;
                            }
                        }
                    } else {
                        changed = false;
                    }
                    // The flag is cleared whether or not a change was found, so the next update
                    // starts without a pending discontinuity.
                    audioPlayer.pendingDiscontinuity = false;
                    audioPlayer.updatePlaybackInfo((NamedItem) update.playbackInfo, 1, changed, audioPlayer.pendingDiscontinuityReason, position, index, false);
                }
                return;
            }
            case 24: {
                EditorEffectsParams params = (EditorEffectsParams) task;
                PendingResult result = params.result;
                Object value = owner;
                try {
                    // An OutOfMemoryError while handing the value over becomes an error result
                    // coded out_of_memory instead of escaping the runner.
                    result.success(value);
                }
                catch (OutOfMemoryError e) {
                    result.error("out_of_memory", "Selected files are too large to load into memory.", null);
                }
                return;
            }
            case 25: {
                String appName = (String) task;
                TaskCompletion completion = (TaskCompletion) owner;
                HashMap instances = PluginState.instances;
                try {
                    // An IllegalStateException from the lookup or the release still completes with
                    // a null result; any other exception fails the completion with that exception.
                    AppInstance.getInstance(appName).release();
                    completion.setResult(null);
                }
                catch (IllegalStateException e) {
                    completion.setResult(null);
                }
                catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 23: {
                ((SaveFileCallback) task).onError("Error while saving file", ((IOException) owner).getMessage());
                return;
            }
            case 9: {
                NetworkMonitor monitor = (NetworkMonitor) task;
                Context context = (Context) owner;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Registers a receiver for connectivity broadcasts, an EffectsUpdate of variant 1
                // that wraps the monitor; the context keeps it until it is unregistered.
                context.registerReceiver(new EffectsUpdate(monitor, 1), filter);
                return;
            }
            case 13: {
                BufferPool pool = (BufferPool) task;
                SizeInfo size = (SizeInfo) owner;
                ((SizeDispatcher) pool.value).sizeListeners.dispatch(size);
                return;
            }
            case 14: {
                DispatchMode mode = (DispatchMode) task;
                StateValue value = (StateValue) owner;
                CreationViewModel model = mode.model;
                String tag = MediaUtil.tag;
                ActionDispatcher.applyState(model.player.eventState, value);
                return;
            }
            case 15: {
                DispatchMode mode = (DispatchMode) task;
                SizeInfo size = (SizeInfo) owner;
                CreationViewModel model = mode.model;
                String tag = MediaUtil.tag;
                AudioPlayer audioPlayer = model.player;
                // The player stores the size first, so listeners told under event 25 can read it
                // back from the player.
                audioPlayer.videoSize = size;
                audioPlayer.listeners.send(25, new ApplyEffectContinuation(size));
                return;
            }
            case 16: {
                DispatchMode mode = (DispatchMode) task;
                AbstractEffectProvider provider = (AbstractEffectProvider) owner;
                CreationViewModel model = mode.model;
                String tag = MediaUtil.tag;
                AudioPlayer audioPlayer = model.player;
                audioPlayer.activeProvider = provider;
                EventCollector collector = audioPlayer.analytics;
                // Reports the provider change to analytics as event 1017 at the current event
                // time.
                collector.sendEvent(collector.currentEventTime(), 1017, new SimpleEvent(12));
                return;
            }
            case 17: {
                DispatchMode mode = (DispatchMode) task;
                UpdateCounters counters = (UpdateCounters) owner;
                synchronized (counters) {}
                CreationViewModel model = mode.model;
                String tag = MediaUtil.tag;
                AudioPlayer audioPlayer = model.player;
                EventCollector collector = audioPlayer.analytics;
                // Stamps the event with the time of the queue's reading period, sends it as 1020,
                // then clears the active provider that kind 16 set.
                EventTime eventTime = collector.eventTimeFor((MediaPeriodId) collector.periodQueue.readingPeriod);
                collector.sendEvent(eventTime, 1020, new EventDispatcher(eventTime, counters, 16));
                audioPlayer.activeProvider = null;
                return;
            }
            case 18: {
                ActionDispatcher dispatcher = (ActionDispatcher) task;
                Throwable error = (Exception) owner;
                ApiClient client = (ApiClient) dispatcher.primary;
                // Kinds 18 to 21 answer through an optional client: with no client attached the
                // result is dropped, and errors go out with code "-1" and the exception's message.
                if (client == null) return;

                client.error("-1", error.getMessage(), error);
                return;
            }
            case 19: {
                ActionDispatcher dispatcher = (ActionDispatcher) task;
                byte[] data = (byte[]) owner;
                ApiClient client = (ApiClient) dispatcher.primary;
                if (client == null) return;

                client.success(data);
                return;
            }
            case 20: {
                EglCore eglCore = (EglCore) task;
                RecorderState recorderState = (RecorderState) owner;
                ApiClient client = (ApiClient) eglCore.client;
                if (client == null) return;

                client.success(recorderState.value);
                return;
            }
            case 21: {
                EglCore eglCore = (EglCore) task;
                Throwable error = (Exception) owner;
                ApiClient client = (ApiClient) eglCore.client;
                if (client == null) return;

                client.error("-1", error.getMessage(), error);
                return;
            }
            case 22: {
                ((SaveFileCallback) task).onSaved(((Uri) owner).getPath());
                return;
            }
            case 6: {
                RecordingTask recordingTask = (RecordingTask) task;
                CountDownLatch startLatch = (CountDownLatch) owner;
                CaptionsLogTag recorder = null;
                AudioEncoder encoder = null;
                // Runs a whole recording on this thread: builds the encoder and its format, starts
                // the audio record and the encoder, then counts the latch down so the waiting
                // starter can go on.
                try {
                    Pair pair = android.support.v4.media.session.b_2.f(recordingTask.settings, recordingTask);
                    AudioEncoder createdEncoder = (AudioEncoder) pair.component1();
                    MediaFormat format = (MediaFormat) pair.component2();
                    recorder = new CaptionsLogTag(recordingTask.settings, format);
                    recorder.audioRecord.startRecording();
                    encoder = createdEncoder;
                    encoder.start();
                    recordingTask.activeRecorder = recorder;
                    recordingTask.onStarted();
                    startLatch.countDown();
                    // Each pass reads one chunk and encodes it; an empty read is skipped without
                    // encoding and the loop reads again.
                    while (recordingTask.isRunning()) {
                        // While paused, report the state and wait until recording resumes
                        if (recordingTask.pauseRequest != null && recordingTask.paused.get()) {
                            recordingTask.callback.states.publish(RecorderState.PAUSE);
                            // acquire blocks this thread until the pause lock is given back, after
                            // which the loop tests the running and paused state again.
                            recordingTask.pauseLock.acquire();
                            continue;
                        }
                        byte[] chunk = recorder.read();
                        if (chunk.length == 0) continue;
                        encoder.encode(chunk);
                    }
                }
                catch (Exception e) {
                    // A failure at any step, setup or reading, is handed to the callback rather
                    // than thrown from the thread.
                    recordingTask.callback.onError(e);
                }
                finally {
                    // Counting down again keeps a starter from waiting forever when setup failed
                    // before the first count-down; recorder and encoder may still be null when
                    // released here.
                    startLatch.countDown();
                    recordingTask.activeRecorder = null;
                    recordingTask.release(recorder, encoder);
                }
                return;
            }
            case 7: {
                ((SignalChannel) task).send((SignalKey) owner, Unit.INSTANCE);
                return;
            }
            case 8: {
                StateHolder holder = (StateHolder) task;
                // The load state computes the holder's new value from its old one; the update is
                // posted only while the target handler's looper thread is alive, otherwise the
                // value changes without notice.
                Object value = holder.value = ((LoadState) owner).apply(holder.value);
                StateUpdate update = new StateUpdate(holder, value, 1);
                MissingAudioException target = (MissingAudioException) holder.dispatcher;
                if (target.handler.getLooper().getThread().isAlive()) {
                    target.post(update);
                }
                return;
            }
            case 5: {
                JobService service = (JobInfoSchedulerService) task;
                JobParameters parameters = (JobParameters) owner;
                int schedulerState = JobInfoSchedulerService.c;
                // Passing false tells the job scheduler that this job needs no reschedule.
                service.jobFinished(parameters, false);
                return;
            }
            case 4: {
                ((FontCallback) task).onFontLoaded((Typeface) owner);
                return;
            }
            case 3: {
                TextureRenderer.a((TextureRenderer) task, (HashMap) owner);
                return;
            }
            case 26: {
                Intent intent = (Intent) task;
                CountDownLatch latch = (CountDownLatch) owner;
                FlutterFirebaseMessagingBackgroundService.B.V(intent, latch);
                return;
            }
            case 2: {
                Context context = (Context) task;
                AudioInitTask initTask = (AudioInitTask) owner;
                // Stores the system audio manager in a static field before telling the init task
                // it is ready, so the task can read it when notified.
                BitmapPixels.audioManager = (AudioManager) context.getSystemService("audio");
                initTask.onAudioReady();
                return;
            }
            case 1: {
                BitmapCallback callback = (BitmapCallback) task;
                ResultEvent event = (ResultEvent) owner;
                // Kinds 0 and 1 hand the owner, an event or a renderer, to the handler that the
                // callback returns.
                callback.getHandler().handle(event);
                return;
            }
            case 0: {
                BitmapCallback callback = (BitmapCallback) task;
                CameraRenderer renderer = (CameraRenderer) owner;
                callback.getHandler().handle(renderer);
                return;
            }
        }
    }
}
}
