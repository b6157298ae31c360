/*
 * Two switch-driven run methods live here. A static run serves kind 24: it loops forever, taking
 * cleared references off a ReferenceQueue held by the target and handing each one to
 * onReferenceCleared. TaskRunner.run lets taskId pick one role and casts target to the type that
 * role expects. Many TaskRunner roles are single UI steps posted to a view or handler: fading an
 * animator out, drag auto-scroll, dialog dismissal, showing the keyboard or overflow menu,
 * settling a bottom sheet, timeline edge scrolling and playback polling. Kinds 1, 10, 20 and 21
 * repost the same runnable, so one instance keeps a loop going until its stop condition holds,
 * with the target's fields as the only state kept between runs.
 */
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
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import app.delegate.MultiTypeDelegate;
import app.editor.PositionedIconView;
import app.editor.bridge.DrawableView;
import app.editor.bridge.MenuPresenter;
import app.editor.bridge.TokenRegistrar;
import app.gallery4.SyncTask;
import app.wrapper.ChartColor;
import app.wrapper.ChartDefaults;
import app.wrapper.ChartPaint;
import app.wrapper.RenderHost;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;
import com.bumptech.glide.n_2;
import com.circliva.circliva.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import compat.ViewCompat;
import dispatch.Dispatcher;
import drag.BottomSheetController;
import editor.timeline.TimelinePointersView;
import fingerprint.FingerprintDialog;
import pending.ConnectionManager;
import playback.PlaybackController;
import player.AudioPlayer;
import rpc.RpcChannel;
import sheet.SheetSettler;
import java.io.IOException;
import java.util.WeakHashMap;
import kotlin.math.MathKt;

/**
 * The static run acts only for kind 24; any other taskId returns at once.
 */
final class TaskRunnerLibraryRoles {
    static void run(TaskRunner runner) {
        switch (runner.taskId) {
            // Kind 24 never returns, because remove() blocks until the garbage collector enqueues
            // a reference, so it needs a thread of its own. The queue must hold only
            // ReferenceEntry instances, or the cast throws and ends the loop.
            case 24: {
                CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)runner.target;
                while (true) {
                    try {
                        while (true) {
                            ReferenceEntry referenceEntry = (ReferenceEntry)((ReferenceQueue)coroutineDispatcherProvider.handle).remove();
                            coroutineDispatcherProvider.onReferenceCleared(referenceEntry);
                        }
                    }
                    catch (InterruptedException interruptedException) {
                        // The interrupt is consumed here and waiting resumes. Interruption does not
                        // stop this task.
                    }
                }
            }
        }
    }
}

// Also moved here verbatim: TaskRunner's kinds 0-6, 8, 10-16, 19-21, 23 and
// 25-28: nothing creates them but 10, the scroller's relayout poll, which TimelineVideoContainerView.kt creates as
// relayoutRunnable but nothing posts or runs; they read AutoScroller, SheetSettler, RenderHost, FingerprintDialog,
// RpcChannel, TokenRegistrar and (10) the container's d0, V, a0, W, y, z, b0.u, which exist nowhere.

final class TaskRunnerCopyRoles {
/**
 * taskId picks the role and target must have the type that role casts it to; a wrong pairing fails
 * with ClassCastException when the role runs.
 */
public final class TaskRunner implements Runnable {
    public final void run() {
        switch (taskId) {
            // Kind 0 starts a 500 ms animation from the animator's current value back to 0. It
            // acts only when animationState is 1, where the running animation is cancelled first,
            // or 2, where it is not cancelled; any other state leaves the animator untouched.
            case 0: {
                AnimatorHolder animatorHolder = ((AnimatorHolder) target);
                ValueAnimator animator = animatorHolder.animator;
                int i = animatorHolder.animationState;
                if (i != 1) {
                    if (i != 2) {
                        return;
                    }
                }
                else {
                    animator.cancel();
                }
                // State 3 marks this fade-out, so a second run of this role sees neither 1 nor 2
                // and returns without restarting it.
                animatorHolder.animationState = 3;
                // getAnimatedValue() must return a Float here. The current value becomes the
                // start, so the motion continues from where the animator stands instead of
                // jumping.
                animator.setFloatValues(new float[]{((Float)animator.getAnimatedValue()).floatValue(), 0.0f});
                int duration = 500;
                animator.setDuration((long)duration);
                animator.start();
                return;
            }
            // Kind 1 is one step of drag auto-scroll. While an item is selected, it measures how
            // far the dragged item reaches past the padded RecyclerView edges and scrolls a fixed
            // step toward that edge. It then notifies the selected holder and reposts itself for
            // the next animation frame. When there is no overflow on either axis, it resets
            // dragScrollStartTime and stops.
            case 1: {
                RecyclerView recyclerView;
                AutoScroller autoScroller = ((AutoScroller) target);
                MultiTypeDelegate multiTypeDelegate = autoScroller.callback;
                if (autoScroller.selected != null) {
                    long now = System.currentTimeMillis();
                    LayoutManagerHelper layoutManagerHelper = autoScroller.recyclerView.getLayoutManager();
                    // The Rect is created lazily once and reused on every step, so no Rect is
                    // allocated per frame.
                    if (autoScroller.tmpRect == null) {
                        autoScroller.tmpRect = new Rect();
                    }
                    View itemView = autoScroller.selected.itemView;
                    Rect rect = autoScroller.tmpRect;
                    RecyclerView ownerView = layoutManagerHelper.recyclerView;
                    // Without an owning view the rect is zeroed; otherwise it is copied from the
                    // Rect that Q returns for the item view.
                    if (ownerView == null) {
                        rect.set(0, 0, 0, 0);
                    }
                    else {
                        rect.set(ownerView.Q(itemView));
                    }
                    int scrollX;
                    if (layoutManagerHelper.canScrollHorizontally()) {
                        // left is where the dragged item's left edge now sits: its start X plus
                        // the drag offset dx.
                        int left = (int) (autoScroller.selectedStartX + autoScroller.dx);
                        scrollX = left - autoScroller.tmpRect.left - autoScroller.recyclerView.getPaddingLeft();
                        float dx = autoScroller.dx;
                        // There are three outcomes. Dragging left (dx < 0) with left overflow
                        // (scrollX < 0) keeps that negative scrollX. Dragging right computes the
                        // right-edge overflow and drops it to 0 if the item still fits. A dx of 0
                        // gives no scroll. Example: item width 100, left 250, rect.right 0, view
                        // width 400 and right padding 20 give 100 + 250 + 0 - 380 = -30, which is
                        // clamped to 0; with left 300 the result is 20, a scroll to the right.
                        if (!(dx < 0.0f) || scrollX >= 0) {
                            if (dx > 0.0f) {
                                scrollX = autoScroller.selected.itemView.getWidth() + left + autoScroller.tmpRect.right
                                        - (autoScroller.recyclerView.getWidth() - autoScroller.recyclerView.getPaddingRight());
                                if (scrollX <= 0) {
                                    scrollX = 0;
                                }
                            }
                            else {
                                scrollX = 0;
                            }
                        }
                    }
                    else {
                        scrollX = 0;
                    }
                    int scrollY = 0;
                    if (layoutManagerHelper.canScrollVertically()) {
                        int top = (int) (autoScroller.selectedStartY + autoScroller.dy);
                        int overflowY = top - autoScroller.tmpRect.top - autoScroller.recyclerView.getPaddingTop();
                        float dy = autoScroller.dy;
                        // The vertical pass follows the same three cases as the horizontal one and
                        // writes only into scrollY, which stays 0 unless an overflow is found.
                        if (!(dy < 0.0f) || overflowY >= 0) {
                            if (dy > 0.0f) {
                                overflowY = autoScroller.selected.itemView.getHeight() + top + autoScroller.tmpRect.bottom
                                        - (autoScroller.recyclerView.getHeight() - autoScroller.recyclerView.getPaddingBottom());
                                if (overflowY > 0) {
                                    scrollY = overflowY;
                                }
                            }
                        }
                        else {
                            scrollY = overflowY;
                        }
                    }
                    // Only the sign of the overflow is kept. The width reads and getClass calls
                    // feed no value into the result; getClass merely throws if its reference is
                    // null. The step becomes 8 px for a positive overflow and -16 px for a
                    // negative one.
                    if (scrollX != 0) {
                        recyclerView = autoScroller.recyclerView;
                        autoScroller.selected.itemView.getWidth();
                        autoScroller.recyclerView.getWidth();
                        multiTypeDelegate.getClass();
                        recyclerView.getClass();
                        scrollX = scrollX > 0 ? 8 : -16;
                    }
                    // The vertical overflow gets the same replacement by a fixed step of 8 or -16
                    // px.
                    if (scrollY != 0) {
                        recyclerView = autoScroller.recyclerView;
                        autoScroller.selected.itemView.getHeight();
                        autoScroller.recyclerView.getHeight();
                        multiTypeDelegate.getClass();
                        recyclerView.getClass();
                        scrollY = scrollY > 0 ? 8 : -16;
                    }
                    // A non-zero step means the item is still past an edge, so the list scrolls
                    // and this runnable is reposted. dragScrollStartTime keeps the time of the
                    // first step of the current run, and Long.MIN_VALUE means no run is in
                    // progress.
                    if (!(scrollX == 0 && scrollY == 0)) {
                        if (autoScroller.dragScrollStartTime == Long.MIN_VALUE) {
                            autoScroller.dragScrollStartTime = now;
                        }
                        recyclerView = autoScroller.recyclerView;
                        recyclerView.scrollBy(scrollX, scrollY);
                        ItemHolder selectedHolder = autoScroller.selected;
                        if (selectedHolder != null) {
                            autoScroller.notifyHolder(selectedHolder);
                        }
                        recyclerView = autoScroller.recyclerView;
                        Runnable runnable = autoScroller.runnable;
                        // autoScroller.runnable is removed, and then this runnable is posted for
                        // the next animation frame, so the loop continues through this instance.
                        recyclerView.removeCallbacks(runnable);
                        View scrollingView = autoScroller.recyclerView;
                        WeakHashMap animatorMap = ViewCompat.a;
                        scrollingView.postOnAnimation(this);
                        return;
                    }
                    // With no overflow on either axis the run ends and nothing is reposted.
                    autoScroller.dragScrollStartTime = Long.MIN_VALUE;
                    return;
                }
                return;
            }
            case 2: {
                ((StaggeredGridLayoutManager)this.target).I0();
                return;
            }
            case 3: {
                DialogFragment dialogFragment = (DialogFragment)this.target;
                dialogFragment.v0_3.onDismiss(dialogFragment.D0);
                return;
            }
            case 4: {
                Fragment fragment = (Fragment)this.target;
                if (fragment.c0 != null) {
                    fragment.D().getClass();
                }
                return;
            }
            case 5: {
                FragmentManager fragmentManager = (FragmentManager)this.target;
                fragmentManager.A(true);
                return;
            }
            case 6: {
                LiveData liveData = (LiveData)this.target;
                Object pendingData;
                // Kind 6 hands over a pending LiveData value. Reading the field and setting it
                // back to LiveData.k happen inside the lock, so each pending value is taken by
                // exactly one run. l is then called outside the lock.
                synchronized (liveData.a) {
                    pendingData = liveData.f;
                    liveData.f = LiveData.k;
                }
                liveData.l(pendingData);
                return;
            }
            case 8: {
                n_2 manager = (n_2) this.target;
                manager.v.d(manager);
                return;
            }
            // Kind 10 is one tick of timeline edge scrolling. It advances the Scroller and turns
            // the change in its X since the last tick into a step rounded to a multiple of 4. It
            // then resizes the video range around the view read from the touch helper, shifts
            // views to compensate and reposts itself in 10 ms. It stops when the Scroller has
            // finished, when there is no such view, or when the step is 0.
            case 10: {
                TimelineVideoContainerView container = (TimelineVideoContainerView)this.target;
                Handler handler = container.handler;
                Scroller scroller = container.scroller;
                boolean scrolling = scroller.computeScrollOffset();
                View anchorView = container.getTouchHelper().u;
                int delta = scroller.getCurrX() - container.scrollOffset;
                // Examples: delta 7 has remainder 3 and becomes 7 + 4 - 3 = 8; delta -5 becomes
                // -8; delta 12 is already a multiple of 4 and stays 12.
                int remainder = Math.abs(delta) % 4;
                if (remainder != 0) {
                    // round the step away from zero to a multiple of 4
                    int rounded = Math.abs(delta) + 4 - remainder;
                    delta = MathKt.getSign(delta) * rounded;
                }
                if (scrolling && anchorView != null && delta != 0) {
                    int shift = TimelineVideoContainerView.resizeVideoRange(container, anchorView, delta);
                    // A negative shift moves every pointer view and transition icon view right by
                    // twice its size. A non-negative shift moves the whole container left by shift
                    // instead. Example: shift -3 moves each of those views 6 px right.
                    if (shift < 0) {
                        for (Object entry : container.y) {
                            TimelinePointersView timelinePointersView = (TimelinePointersView)((Pair)entry).getSecond();
                            timelinePointersView.setX(timelinePointersView.getX() - shift * 2);
                        }
                        for (Object entry : container.z) {
                            View iconView = (PositionedIconView)((Pair)entry).getSecond();
                            iconView.setX(iconView.getX() - shift * 2);
                        }
                    } else {
                        container.setX(container.getX() - shift);
                    }
                    // Storing the Scroller's X makes the next tick's delta only the motion since
                    // this tick.
                    container.scrollOffset = scroller.getCurrX();
                    container.requestLayout();
                    // removeCallbacksAndMessages(null) clears everything queued on this handler,
                    // not only this runnable, before the 10 ms repost, so afterwards only this
                    // tick is pending there.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(this, 10L);
                } else {
                    // On stop, edgeScrollFinished is set, the Scroller is halted where it stands,
                    // and scrollOffset goes back to 0 so the next scroll counts from zero; nothing
                    // is reposted.
                    container.edgeScrollFinished = true;
                    scroller.forceFinished(true);
                    container.scrollOffset = 0;
                    handler.removeCallbacksAndMessages(null);
                }
                return;
            }
            // Kind 11 clears posted before doing any work. While the controller reports settling,
            // it settles toward targetState again; otherwise, when N equals 2, it passes
            // targetState to I.
            case 11: {
                SheetSettler sheetSettler = (SheetSettler)this.target;
                sheetSettler.posted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior)sheetSettler.behavior;
                BottomSheetController controller = behavior.O;
                if (controller != null && controller.isSettling()) {
                    sheetSettler.settle(sheetSettler.targetState);
                } else if (behavior.N == 2) {
                    behavior.I(sheetSettler.targetState);
                }
                return;
            }
            case 12: {
                ((Dispatcher)this.target).dispatch();
                return;
            }
            case 13: {
                RenderHost renderHost = (RenderHost)this.target;
                ChartPaint paint = renderHost.paint;
                paint.setMode(0);
                ChartColor defaultColor = ChartDefaults.DEFAULT_COLOR;
                paint.setColor(24, defaultColor);
                renderHost.apply(defaultColor);
                return;
            }
            case 14: {
                DrawableView drawableView = (DrawableView)this.target;
                drawableView.pendingStateUpdate = null;
                drawableView.drawableStateChanged();
                return;
            }
            case 15: {
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)this.target;
                // Kind 15 shows the soft keyboard for the search field only while the flag in y is
                // set, then clears the flag so a repeated post does nothing.
                boolean showPending = searchAutoComplete.y;
                if (showPending) {
                    InputMethodManager inputMethodManager = (InputMethodManager)searchAutoComplete.getContext().getSystemService("input_method");
                    inputMethodManager.showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.y = false;
                }
                return;
            }
            case 16: {
                // Kind 16 opens the overflow menu only when the toolbar has a menu view and that
                // view has a presenter; if either is null, nothing happens.
                ActionMenuView menuView = ((Toolbar)this.target).c;
                if (menuView != null) {
                    MenuPresenter menuPresenter = menuView.M;
                    if (menuPresenter != null) {
                        menuPresenter.showOverflowMenu();
                    }
                }
                return;
            }
            case 19: {
                BottomSheetController controller = (BottomSheetController)this.target;
                controller.setDragState(0);
                return;
            }
            case 20: {
                // Kind 20 polls the player. It first reports an index change, then reposts itself
                // by state: 200 ms for state 2, 500 ms for state 3 while playing, 1000 ms for
                // state 3 while not playing. Any other state, or a null player, ends the polling
                // because nothing is reposted.
                PlaybackController playbackController = (PlaybackController)this.target;
                Handler handler = playbackController.handler;
                AudioPlayer player = playbackController.player;
                if (player != null) {
                    if (player.getCurrentIndex() != playbackController.currentIndex) {
                        playbackController.onIndexChanged();
                    }
                    int state = playbackController.player.getPlaybackState();
                    if (state == 2) {
                        handler.postDelayed(this, 200L);
                    } else if (state == 3) {
                        if (playbackController.player.isPlaying()) {
                            handler.postDelayed(this, 500L);
                        } else {
                            handler.postDelayed(this, 1000L);
                        }
                    }
                }
                return;
            }
            // Kind 21 repeats the kind 10 edge-scroll tick for the second timeline container,
            // reading its main handler, drag controller, range views and transition views. The
            // rounding, the shift compensation and the stop rules are the same.
            case 21: {
                TimelineVideoContainerV2View container = (TimelineVideoContainerV2View)this.target;
                Handler handler = container.mainHandler;
                Scroller scroller = container.scroller;
                boolean scrolling = scroller.computeScrollOffset();
                View anchorView = container.getDragController().u;
                int delta = scroller.getCurrX() - container.scrollOffset;
                int remainder = Math.abs(delta) % 4;
                if (remainder != 0) {
                    // round the step away from zero to a multiple of 4
                    int rounded = Math.abs(delta) + 4 - remainder;
                    delta = MathKt.getSign(delta) * rounded;
                }
                if (scrolling && anchorView != null && delta != 0) {
                    int shift = container.resizeVideoRange(anchorView, delta);
                    if (shift < 0) {
                        for (Object entry : container.rangeViews) {
                            TimelinePointersView timelinePointersView = (TimelinePointersView)((Pair)entry).getSecond();
                            timelinePointersView.setX(timelinePointersView.getX() - shift * 2);
                        }
                        for (Object entry : container.getTransitionViews()) {
                            View iconView = (PositionedIconView)((Pair)entry).getSecond();
                            iconView.setX(iconView.getX() - shift * 2);
                        }
                    } else {
                        container.setX(container.getX() - shift);
                    }
                    container.scrollOffset = scroller.getCurrX();
                    container.requestLayout();
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(this, 10L);
                } else {
                    container.edgeScrollFinished = true;
                    scroller.forceFinished(true);
                    container.scrollOffset = 0;
                    handler.removeCallbacksAndMessages(null);
                }
                return;
            }
            case 23: {
                FingerprintDialog fingerprintDialog = (FingerprintDialog)this.target;
                Context context = fingerprintDialog.getContext();
                // A dialog with no context is left as it is and only a warning is logged.
                // Otherwise the helper is set to state 1 and shows the touch-sensor prompt string.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                    return;
                }
                fingerprintDialog.helper.setDialogState(1);
                fingerprintDialog.helper.setHelpMessage(context.getString(R.string.fingerprint_dialog_touch_sensor));
                return;
            }
            case 25: {
                ViewPager viewPager = (ViewPager)this.target;
                // Kind 25 sets the pager's scroll state to 0, which is SCROLL_STATE_IDLE in
                // ViewPager, before calling q.
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            }
            case 26: {
                IOException iOException = new IOException("TIMEOUT");
                RpcChannel rpcChannel = (RpcChannel)this.target;
                // Kind 26 is a timeout: it fails the channel with an IOException whose message is
                // TIMEOUT and logs a warning only when fail returns true.
                boolean failed = rpcChannel.fail(iOException);
                if (failed) {
                    Log.w("Rpc", "No response");
                }
                return;
            }
            case 27: {
                SyncTask syncTask = (SyncTask)this.target;
                // pending is cleared before process runs, not after, so a mark set while process
                // runs is not wiped out by this run.
                syncTask.pending = false;
                syncTask.process();
                return;
            }
            case 28: {
                ConnectionManager connectionManager = (ConnectionManager)this.target;
                connectionManager.reconnect();
                return;
            }
            // Any kind not listed falls through to here and is treated as a sign-out. The target
            // must be a TokenRegistrar whose target is a ConnectionManager, and the logger is
            // disconnected with a message that names the logger's own class.
            default: {
                TokenRegistrar tokenRegistrar = (TokenRegistrar)this.target;
                ConnectionManager connectionManager = (ConnectionManager)tokenRegistrar.target;
                String name = connectionManager.logger.getClass().getName();
                connectionManager.logger.disconnect(name.concat(" disconnecting because it was signed out."));
                return;
            }
        }
    }
}
}
