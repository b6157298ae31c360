/*
 * A Runnable holds a kind number and two untyped operands, `first` and `second`, and `run()`
 * carries out one small action chosen by the kind. Those actions include forwarding media metrics
 * events, passing player state to listeners, following audio route changes, moving queue items,
 * scrolling a gallery grid, reloading a track, completing callbacks and logging a strict-mode
 * violation. Some kinds chain together: kind 6 reads the routed audio device and posts a kind 7
 * task to the channel's handler to apply it. Kind 16 runs another DispatchTask while holding a
 * guard's lock.
 */
package player.core;

// DispatchTask's kinds 0-9, 11-14 and 16-20, moved here verbatim: nothing creates them, and they read MetricsReporter,
// HlsTrack, Stage, ResultHolder and StrictModeViolation, which exist nowhere. DispatchTask keeps the roles that the
// program creates. This file stays out of the build (README, not-compiled.txt).

import ui.LayoutManagerHelper;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import androidx.recyclerview.widget.RecyclerView;
import app.core2.ActionDispatcher;
import app.gallery.Content;
import app.gallery.GalleryFragment;
import hls.HlsTrack;
import app.layout.ProgressPanelBinding;
import camera.NotificationAdapter;
import scheduling.Queue;
import source.MediaPeriodId;
import platform.PlatformResult;
import util.MediaUtil;
import dispatch.DispatchMode;
import java.util.HashMap;
import java.util.HashSet;
import state.LockTarget;
import state.PlayerState;
import state.SessionHolder;
import events.EventAction;
import stage.Stage;
import audio.AudioRouteEntry;
import audio.AudioRouteState;
import audio.RouteFactory;
import audio.RouteSession;
import media.RouteConfig;
import queue.QueueInfo;
import queue.QueueItem;
import queue.QueueState;
import playlist.MediaSources;
import playlist.SourceHolder;
import playlist.SourceRequest;
import channel.ChannelTask;
import channel.MethodChannelImpl;
import work.Executor;
import work.Guard;
import work.ResultHolder;
import requests.RequestHolder;
import strictmode.StrictModeViolation;
import rpc.RpcChannel;

final class DispatchTaskLibraryRoles {
public final class DispatchTask implements Runnable {
    /**
     * Builds a kind 1 task, which reports the playback error event through the reporter's
     * metricsManager.
     */
    public DispatchTask(MetricsReporter first, PlaybackErrorEvent second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
    }
    public final void run() {
        // Each branch casts `first` and `second` to the pair its kind expects, so operands of the
        // wrong types throw ClassCastException at the cast.
        switch (i) {
            // Kinds 0 to 3 each forward one android.media.metrics event type to metricsManager:
            // network, playback error, playback metrics and playback state.
            case 0:
                MetricsReporter metricsReporter = (MetricsReporter) this.first;
                NetworkEvent networkEvent = (NetworkEvent) this.second;
                metricsReporter.metricsManager.reportNetworkEvent(networkEvent);
                return;
            case 1:
                MetricsReporter metricsReporter2 = (MetricsReporter) this.first;
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) this.second;
                metricsReporter2.metricsManager.reportPlaybackErrorEvent(playbackErrorEvent);
                return;
            case 2:
                MetricsReporter metricsReporter3 = (MetricsReporter) this.first;
                PlaybackMetrics playbackMetrics = (PlaybackMetrics) this.second;
                metricsReporter3.metricsManager.reportPlaybackMetrics(playbackMetrics);
                return;
            case 3:
                MetricsReporter metricsReporter4 = (MetricsReporter) this.first;
                PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent) this.second;
                metricsReporter4.metricsManager.reportPlaybackStateEvent(playbackStateEvent);
                return;
            // Kind 4 applies the player state to the session player's listeners.
            case 4:
                DispatchMode dispatchMode = (DispatchMode) this.first;
                PlayerState playerState = (PlayerState) this.second;
                SessionHolder sessionHolder = dispatchMode.holder;
                String str = MediaUtil.DEVICE_INFO;
                ActionDispatcher.applyState(sessionHolder.player.listeners, playerState);
                return;
            case 5:
                DispatchMode dispatchMode2 = (DispatchMode) this.first;
                LockTarget lockTarget = (LockTarget) this.second;
                // waits until the lock is released
                synchronized (lockTarget) {
                }
                SessionHolder sessionHolder2 = dispatchMode2.holder;
                String str2 = MediaUtil.DEVICE_INFO;
                EventLogger eventLogger = sessionHolder2.player.eventLogger;
                // Logs event 1013, with EventAction(11), at the event time of the period queue's
                // current period.
                eventLogger.sendEvent(eventLogger.createEventTime((MediaPeriodId) eventLogger.periodQueue.currentPeriodId), 1013, new EventAction(11));
                return;
            case 6:
                MethodChannelImpl methodChannelImpl = (MethodChannelImpl) this.first;
                // getRoutedDevice can return null when nothing is routed, and then no follow-up is
                // posted.
                AudioDeviceInfo routedDevice = ((AudioRouting) this.second).getRoutedDevice();
                if (routedDevice != null) {
                    ((Handler) methodChannelImpl.handler).post(new DispatchTask(7, methodChannelImpl, routedDevice));
                    return;
                }
                return;
            case 7:
                MethodChannelImpl methodChannelImpl2 = (MethodChannelImpl) this.first;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.second;
                // Kind 7 does nothing while routeState is null or the session has no route entry.
                if (((AudioRouteState) methodChannelImpl2.routeState) != null) {
                    AudioRouteEntry audioRouteEntry = ((RouteSession) ((NotificationAdapter) methodChannelImpl2.adapter).session).routeEntry;
                    // A device equal to the stored one is skipped, so repeated callbacks for the
                    // same device don't rebuild the route.
                    if (audioRouteEntry != null && !audioDeviceInfo.equals((AudioDeviceInfo) audioRouteEntry.routedDevice)) {
                        audioRouteEntry.routedDevice = audioDeviceInfo;
                        // The entry's route is rebuilt from its context and routeConfig for the
                        // new device, and the device is stored first so that later comparisons see
                        // it.
                        audioRouteEntry.update(RouteFactory.create(audioRouteEntry.context, (RouteConfig) audioRouteEntry.routeConfig, audioDeviceInfo));
                    }
                    return;
                }
                return;
            case 8:
                QueueItem queueItem = (QueueItem) this.first;
                QueueInfo queueInfo = (QueueInfo) this.second;
                // getClass() here only forces a NullPointerException if the item is null, before
                // any action runs.
                queueItem.getClass();
                // The start action runs before the info is stored and the change action runs after
                // it, so the change action sees the new info.
                queueInfo.startAction.run();
                queueItem.info = queueInfo;
                queueItem.changeAction.run();
                return;
            case 9:
                Queue queue = (Queue) this.first;
                QueueItem queueItem2 = (QueueItem) this.second;
                // All moves happen under the queue's lock. The active set is copied before the
                // item is added, so the loop re-dispatches only the items that were already
                // active. For example, with active {A, B} and C waiting, C moves to active and
                // dispatch runs for C, then A and B.
                synchronized (queue) {
                    HashSet active = (HashSet) queue.activeItems;
                    HashSet hashSet = new HashSet(active);
                    ((HashSet) queue.waitingItems).remove(queueItem2);
                    ((HashSet) queue.activeItems).add(queueItem2);
                    QueueInfo queueInfo2 = queueItem2.info;
                    // The item's key is dropped from itemsByKey only when its request isn't
                    // finished. Nothing is removed when the info or the key is null.
                    if ((queueInfo2 == null || queueInfo2.request == null || !((QueueState) queueInfo2.request.value).isFinished()) && ((queueInfo2 == null ? null : queueInfo2.getKey()) != null)) {
                        ((HashMap) queue.itemsByKey).remove(queueItem2.info == null ? null : queueItem2.info.getKey());
                    }
                    queue.dispatch(queueItem2);
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        queue.dispatch((QueueItem) it.next());
                    }
                }
                return;
            // Kind 11 acts only when the album changed and the footer list's layout manager is a
            // GridLayoutManager, and then calls j1(0, 0) on it.
            case 11:
                Content content = (Content) this.first;
                GalleryFragment galleryFragment = (GalleryFragment) this.second;
                if (content.isAlbumChanged) {
                    ProgressPanelBinding progressPanelBinding = galleryFragment.binding;
                    progressPanelBinding.getClass();
                    LayoutManagerHelper layoutManagerHelper = ((RecyclerView) progressPanelBinding.footerView).getLayoutManager();
                    if (layoutManagerHelper instanceof GridLayoutManager) {
                        gridLayoutManager = (GridLayoutManager) layoutManagerHelper;
                        found = gridLayoutManager;
                    }
                    if (found != null) {
                        gridLayoutManager.j1(0, 0);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                SourceHolder sourceHolder = (SourceHolder) this.first;
                SourceRequest sourceRequest = (SourceRequest) this.second;
                ((HlsTrack) ((MediaSources) sourceHolder.callbackHolder.value).tracker.tracksByUri.get(sourceRequest.uri)).reload(true);
                return;
            case 13:
                ChannelTask channelTask = (ChannelTask) this.first;
                RpcChannel rpcChannel = (RpcChannel) this.second;
                try {
                    // The onSuccess call is inside the try, so an exception thrown by onSuccess
                    // itself also ends up in onError.
                    rpcChannel.onSuccess(channelTask.call());
                    return;
                } catch (Exception e) {
                    rpcChannel.onError(e);
                    return;
                }
            case 14:
                HlsTrack hlsTrack = (HlsTrack) this.first;
                Uri uri = (Uri) this.second;
                // Kind 14 clears loadScheduled before loading the uri.
                hlsTrack.loadScheduled = false;
                hlsTrack.load(uri);
            case 16:
                Stage stage = (Stage) this.first;
                DispatchTask dispatchTask = (DispatchTask) this.second;
                ((Executor) stage.executor).ensureStarted();
                Guard guard = (Guard) stage.guard;
                synchronized (guard.lock) {
                    guard.reset();
                    dispatchTask.run();
                }
                return;
            case 17:
                ResultHolder resultHolder = (ResultHolder) this.first;
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.second;
                // Kind 17 computes with the holder's options and 0, and stores the outcome in the
                // holder's result.
                resultHolder.result.set(resultHolder.compute(actionDispatcher, resultHolder.options, 0));
                return;
            case 18:
                PlatformResult platformResult = (PlatformResult) this.first;
                Object obj = this.second;
                try {
                    // An IllegalStateException from complete is dropped, and the task returns
                    // normally.
                    platformResult.complete(obj);
                    return;
                } catch (IllegalStateException ignored) {
                    return;
                }
            case 19:
                RequestHolder requestHolder = (RequestHolder) this.first;
                Object obj2 = this.second;
                // Kind 19 hands the value straight to the holder's target.
                requestHolder.target.complete(obj2);
                return;
            case 20:
                String fragmentName = (String) this.first;
                StrictModeViolation violation = (StrictModeViolation) this.second;
                // Kind 20 logs the violation under the "FragmentStrictMode" tag with the
                // fragment's name, then throws it, so the thread running the task fails.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(fragmentName), violation);
                throw violation;
        }
    }
}
}
