package player.core;

import ui.LayoutManagerHelper;
import app.tasks.SurfaceViewport;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ActionDispatcher;
import app.editor10.TextEffectEditorFragment;
import app.effects.EglCore;
import app.frameoutput.FramePresenter;
import app.gallery.Content;
import app.gallery.GalleryFragment;
import hls.HlsTrack;
import app.layout.ProgressPanelBinding;
import app.player2.EffectPlayerHost;

import com.fenriro.sdk.effect_player.EffectPlayer;

import camera.NotificationAdapter;

import scheduling.Queue;

import source.MediaPeriodId;

import effects3.TextEffect;

import font.FontEntry;
import font.TextMireFen;

import platform.PlatformResult;

import vallavio.GlRenderPass;

import binding.FrameBinding;

import util.MediaUtil;

import dispatch.DispatchMode;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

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

/**
 * One `Runnable` serves many actions, chosen by `kind`. `first` and `second` are cast per kind, so
 * mismatched types fail only when `run` executes. Kind 10 (a biometric prompt started on resume)
 * stands apart in DispatchTaskBiometric.
 */
public final class DispatchTask implements Runnable {
    // selects which action run() performs
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Shorthand for kind 1, which reports a playback error event.
     */
    public DispatchTask(MetricsReporter first, PlaybackErrorEvent second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object found = null;
        GridLayoutManager gridLayoutManager = null;
        switch (i) {
            // Kinds 0 to 3 forward a built event to the reporter's `metricsManager` on whatever
            // thread runs this task.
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
            case 4:
                DispatchMode dispatchMode = (DispatchMode) this.first;
                PlayerState playerState = (PlayerState) this.second;
                SessionHolder sessionHolder = dispatchMode.holder;
                String str = MediaUtil.DEVICE_INFO;
                ActionDispatcher.applyState(sessionHolder.player.listeners, playerState);
                return;
            // The empty synchronized block below orders the log after the current holder of
            // `lockTarget`'s monitor. Without it, the event could be sent early.
            case 5:
                DispatchMode dispatchMode2 = (DispatchMode) this.first;
                LockTarget lockTarget = (LockTarget) this.second;
                // waits until the lock is released
                synchronized (lockTarget) {
                }
                SessionHolder sessionHolder2 = dispatchMode2.holder;
                String str2 = MediaUtil.DEVICE_INFO;
                EventLogger eventLogger = sessionHolder2.player.eventLogger;
                eventLogger.sendEvent(eventLogger.createEventTime((MediaPeriodId) eventLogger.periodQueue.currentPeriodId), 1013, new EventAction(11));
                return;
            case 6:
                MethodChannelImpl methodChannelImpl = (MethodChannelImpl) this.first;
                // The routed device is read on the calling thread. A null device posts nothing;
                // otherwise kind 7 runs on the channel's handler.
                AudioDeviceInfo routedDevice = ((AudioRouting) this.second).getRoutedDevice();
                if (routedDevice != null) {
                    ((Handler) methodChannelImpl.handler).post(new DispatchTask(7, methodChannelImpl, routedDevice));
                    return;
                }
                return;
            case 7:
                MethodChannelImpl methodChannelImpl2 = (MethodChannelImpl) this.first;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.second;
                if (((AudioRouteState) methodChannelImpl2.routeState) != null) {
                    AudioRouteEntry audioRouteEntry = ((RouteSession) ((NotificationAdapter) methodChannelImpl2.adapter).session).routeEntry;
                    // The route is rebuilt only when the device actually changed.
                    if (audioRouteEntry != null && !audioDeviceInfo.equals((AudioDeviceInfo) audioRouteEntry.routedDevice)) {
                        audioRouteEntry.routedDevice = audioDeviceInfo;
                        audioRouteEntry.update(RouteFactory.create(audioRouteEntry.context, (RouteConfig) audioRouteEntry.routeConfig, audioDeviceInfo));
                    }
                    return;
                }
                return;
            case 8:
                QueueItem queueItem = (QueueItem) this.first;
                QueueInfo queueInfo = (QueueInfo) this.second;
                queueItem.getClass();
                // `startAction` runs before `info` is assigned, and `changeAction` runs after.
                queueInfo.startAction.run();
                queueItem.info = queueInfo;
                queueItem.changeAction.run();
                return;
            case 9:
                Queue queue = (Queue) this.first;
                QueueItem queueItem2 = (QueueItem) this.second;
                // The snapshot is taken before the item is added. The loop therefore redispatches
                // only previously active items, after the new one.
                synchronized (queue) {
                    HashSet active = (HashSet) queue.activeItems;
                    HashSet hashSet = new HashSet(active);
                    ((HashSet) queue.waitingItems).remove(queueItem2);
                    ((HashSet) queue.activeItems).add(queueItem2);
                    QueueInfo queueInfo2 = queueItem2.info;
                    // The key mapping is dropped unless the item's request has already finished.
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
            case 11:
                Content content = (Content) this.first;
                GalleryFragment galleryFragment = (GalleryFragment) this.second;
                // Scrolls only when the album changed and the list uses a grid layout.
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
                // Any `Exception` from the call goes to `onError`. An `Error` propagates.
                try {
                    rpcChannel.onSuccess(channelTask.call());
                    return;
                } catch (Exception e) {
                    rpcChannel.onError(e);
                    return;
                }
            case 14:
                HlsTrack hlsTrack = (HlsTrack) this.first;
                Uri uri = (Uri) this.second;
                // The flag is cleared before loading, so the load may schedule another one.
                hlsTrack.loadScheduled = false;
                hlsTrack.load(uri);
                return;
            case 15:
                List list = (List) this.first;
                TextEffectEditorFragment textEffectEditorFragment = (TextEffectEditorFragment) this.second;
                int i3 = TextEffectEditorFragment.DEFAULT_INDEX;
                list.getClass();
                // An empty font list skips selection, but the color list still scrolls.
                if (!list.isEmpty()) {
                    TextEffect textEffect = textEffectEditorFragment.effectItem;
                    TextMireFen textMireFen;
                    String str3 = "";
                    if (textEffect != null && (textMireFen = textEffect.getTextParams()) != null && (str3 = textMireFen.getFontName()) == null) {
                        str3 = "";
                    }
                    // A name match is tried first, falling back to the first font. With no name,
                    // the stored index is clamped; for example, index 7 with 3 fonts selects index
                    // 2.
                    if (str3.length() > 0) {
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            if (StringsKt.equals(str3, ((FontEntry) next).name, true)) {
                                found = next;
                                break;
                            }
                        }
                        FontEntry fontEntry = (FontEntry) found;
                        if (fontEntry == null) {
                            fontEntry = (FontEntry) list.get(0);
                        }
                        textEffectEditorFragment.selectFont(fontEntry);
                    } else {
                        TextEffect textEffect2 = textEffectEditorFragment.effectItem;
                        TextMireFen textMireFen2;
                        textEffectEditorFragment.selectFont((FontEntry) list.get(RangesKt.coerceIn((textEffect2 == null || (textMireFen2 = textEffect2.getTextParams()) == null) ? 0 : textMireFen2.getFontIndex(), new IntRange(0, CollectionsKt.getLastIndex(list)))));
                    }
                }
                textEffectEditorFragment.getBinding().colorList.scrollToPosition(textEffectEditorFragment.getColorAdapter().selectedPosition);
                return;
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
                resultHolder.result.set(resultHolder.compute(actionDispatcher, resultHolder.options, 0));
                return;
            case 18:
                PlatformResult platformResult = (PlatformResult) this.first;
                Object obj = this.second;
                // An `IllegalStateException` from `complete` is ignored.
                try {
                    platformResult.complete(obj);
                    return;
                } catch (IllegalStateException ignored) {
                    return;
                }
            case 19:
                RequestHolder requestHolder = (RequestHolder) this.first;
                Object obj2 = this.second;
                requestHolder.target.complete(obj2);
                return;
            case 20:
                String fragmentName = (String) this.first;
                StrictModeViolation violation = (StrictModeViolation) this.second;
                // Logs the violation, then rethrows it, which ends this thread's run.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(fragmentName), violation);
                throw violation;
            case 21:
                EffectPlayerHost effectPlayerHost = (EffectPlayerHost) this.first;
                FramePresenter[] framePresenterArr = (FramePresenter[]) ((FramePresenter[]) this.second);
                ArrayList arrayList = effectPlayerHost.frameListeners;
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    ((FramePresenter) it3.next()).getClass();
                }
                // The list is rebuilt from the array in order, with nulls and repeats dropped.
                arrayList.clear();
                int length = framePresenterArr.length;
                for (int i4 = 0; i4 < length; i4++) {
                    FramePresenter framePresenter = framePresenterArr[i4];
                    if (framePresenter != null && !arrayList.contains(framePresenter)) {
                        arrayList.add(framePresenter);
                    }
                }
                return;
            case 22:
                EffectPlayerHost effectPlayerHost2 = (EffectPlayerHost) this.first;
                EGLContext eGLContext = (EGLContext) this.second;
                GlRenderPass glRenderPass = effectPlayerHost2.renderTarget;
                // The render pass is built only once. Later runs just resume playback.
                if (glRenderPass == null) {
                    EffectPlayer effectPlayer = effectPlayerHost2.effectPlayer;
                    Size size = EffectPlayerHost.DEFAULT_SIZE;
                    GlRenderPass glRenderPass2 = new GlRenderPass();
                    glRenderPass2.effectPlayer = effectPlayer;
                    glRenderPass2.surfaceSize = size;
                    // A negative value raises the calling thread's priority.
                    android.os.Process.setThreadPriority(-8);
                    // The given context counts as current only if it is real and already current
                    // on this thread.
                    boolean isCurrentContext = eGLContext != null && !eGLContext.equals(EGL14.EGL_NO_CONTEXT) && eGLContext.equals(EGL14.eglGetCurrentContext());
                    glRenderPass2.state = new EglCore(eGLContext, 3, isCurrentContext);
                    if (!isCurrentContext) {
                        glRenderPass2.glState = new gl.FrameConsumer(glRenderPass2.state, 1, 1);
                        glRenderPass2.glState.makeCurrent();
                    }
                    glRenderPass2.renderTarget = new com.fenriro.sdk.internal.gl.GLQuad();
                    glRenderPass2.surface = SurfaceViewport.create(size.getWidth(), size.getHeight());
                    effectPlayerHost2.renderTarget = glRenderPass2;
                    effectPlayerHost2.effectPlayer.surfaceCreated(size.getWidth(), size.getHeight());
                    FrameBinding frameBinding = effectPlayerHost2.frameBinding;
                    // Tasks queued before the surface existed are handed to the render thread,
                    // then cleared.
                    List list2 = (List) frameBinding.listeners;
                    Iterator it4 = list2.iterator();
                    while (it4.hasNext()) {
                        ((EffectPlayerHost) frameBinding.host).runOnRenderThread((Runnable) it4.next());
                    }
                    list2.clear();
                }
                effectPlayerHost2.effectPlayer.playbackPlay();
                // Playback always resumes, but the frame ticker starts only in render mode 1.
                if (effectPlayerHost2.renderMode == 1) {
                    effectPlayerHost2.frameTicker.scheduleFrame();
                }
                return;
            case 23:
                EffectPlayerHost effectPlayerHost3 = (EffectPlayerHost) this.first;
                FramePresenter operationResult = (FramePresenter) this.second;
                ArrayList arrayList2 = effectPlayerHost3.frameListeners;
                // A listener is added only once.
                if (!arrayList2.contains(operationResult)) {
                    arrayList2.add(operationResult);
                    return;
                }
                return;
            default:
                EffectPlayerHost effectPlayerHost4 = (EffectPlayerHost) this.first;
                FramePresenter framePresenter2 = (FramePresenter) this.second;
                ArrayList arrayList3 = effectPlayerHost4.frameListeners;
                // Removes the presenter only if it is registered.
                if (arrayList3.contains(framePresenter2)) {
                    framePresenter2.getClass();
                    arrayList3.remove(framePresenter2);
                    return;
                }
                return;
        }
    }
}
