/*
 * Wraps an ExoPlayer behind command methods that log a tag and hand a small Function0 to dispatch.
 * The commands do not touch the player when they are called; they act on the shared player field
 * later, from the main-thread scope. playRange also records a LongRange and keeps a single
 * playback job running on the IO dispatcher. reset clears the range and passes its stop flag to
 * PoolTimeoutAction. release drops the listener, cancels the job, releases the player and cancels
 * the scope, in that order.
 */
package app.editor4;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.coroutine.tasks.MultiTaskLambda;
import app.db.PoolTimeoutAction;
import app.editor.EditorTask;
import com.google.android.exoplayer2.ExoPlayer;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;
import util.HashUtil;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.LongRange;

import java.util.Objects;

/**
 * Every player command runs as a coroutine through dispatch, on the main thread (the player's application thread). release() nulls the player, job and
 * scope, and a later command rebuilds the scope.
 */
public final class ExoAudioPlayer {

    public final Context context;
    public ExoPlayer player;
    /**
     * Initialised through PlayerAction kind 1, so it yields a DefaultMediaSourceFactory, built on
     * first access and then reused. LazyThreadSafetyMode.NONE adds no locking, so it is only safe
     * when read from a single thread.
     */
    public final Lazy playerLazy;
    public Job playJob;
    /**
     * Set by playRange only when the end offset is positive, and cleared by reset; null means no
     * bounded range is recorded.
     */
    public LongRange range;
    public long position;
    public Function1 listener;
    /**
     * Combines a new parent job with the main dispatcher; release nulls it, and dispatch rebuilds
     * it the same way.
     */
    public CoroutineScope scope;

    public ExoAudioPlayer(Context context) {
        // A null context throws NullPointerException here, before any field is set.
        context.getClass();
        this.context = context;
        this.playerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PlayerAction(this, 1));
        CompletableJob parentJob = CoroutineLauncher.createParentJob();
        MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
        CoroutineContext coroutineContext = CoroutineContext.Element.DefaultImpls.plus(parentJob, mainDispatcher);
        this.scope = CoroutineScopeKt.CoroutineScope(coroutineContext);
    }

    /**
     * Static form of reset(false) on the given player.
     */
    public static void resetPlayback(ExoAudioPlayer audioPlayer) {
        audioPlayer.reset(false);
    }

    public final void dispatch(Function0 function0) {
        // After release the scope is null, so the next command builds a new one. Commands still
        // run after release, but PlayerAction and SetVolumeAction then find player null and do
        // nothing.
        if (scope == null) {
            CompletableJob parentJob = CoroutineLauncher.createParentJob();
            MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
            CoroutineContext coroutineContext = CoroutineContext.Element.DefaultImpls.plus(parentJob, mainDispatcher);
            scope = CoroutineScopeKt.CoroutineScope(coroutineContext);
        }
        CoroutineScope currentScope = scope;
        if (currentScope != null) {
            CoroutineLauncher.launch(currentScope, null, null, new SuspendAction(function0, null, 0), 3);
        }
    }

    public final void pause() {
        String message = "pause";
        Log.d("ExoAudioPlayer", message);
        // PlayerAction kind 2 takes its default branch, which sets playWhenReady to false on the
        // current player.
        dispatch(new PlayerAction(this, 2));
    }

    public final void play(long offsetMs) {
        String message = "play";
        Log.d("ExoAudioPlayer", message);
        dispatch(new DeferredAction(2, offsetMs, this));
    }

    public final void playRange(long offsetFromMs, long offsetToMs) {
        Log.d("ExoAudioPlayer", HashUtil.longBuilder(offsetFromMs, "play from = ", ", to = ").append(offsetToMs).toString());
        // An end of zero or below keeps whatever range was recorded before. For example,
        // playRange(1000, 0) stores no new range but still dispatches the start offset 1000.
        if (offsetToMs > 0L) {
            range = new LongRange(offsetFromMs, offsetToMs);
        }
        dispatch(new DeferredAction(0, offsetFromMs, this));
        // A new playback job starts only when there is none or the last one is no longer active,
        // so repeated calls while it runs share one job.
        Job myJob = playJob;
        boolean jobActive = false;
        if (myJob != null) {
            if (myJob.isActive()) {
                jobActive = true;
            } else {
                jobActive = false;
            }
        }
        boolean alive = jobActive;
        if (!alive) {
            startPlaybackJob();
        }
    }

    public final void startPlaybackJob() {
        Objects.toString(playJob);
        MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
        // The job runs in a standalone IO scope rather than in scope, so cancelling scope does not
        // stop it; release cancels it through playJob instead. It is created lazy and started just
        // after being stored.
        Job myJob1 = CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), null, CoroutineStart.LAZY, new MultiTaskLambda(this, null, 23), 1);
        playJob = myJob1;
        myJob1.start();
    }

    public final void prepareTrack(Uri songUri) {
        // A null Uri throws NullPointerException before anything is logged or dispatched.
        songUri.getClass();
        String message = "prepareTrack - " + songUri;
        Log.d("ExoAudioPlayer", message);
        dispatch(new EditorTask(10, this, songUri));
    }

    public final void release() {
        String message = "release";
        Log.d("ExoAudioPlayer", message);
        // The listener is dropped first and the job cancelled before the player is released.
        // Cancelling the scope afterwards drops any commands that have not yet run.
        listener = null;
        Job myJob2 = playJob;
        if (myJob2 != null) {
            myJob2.cancel(null);
        }
        playJob = null;
        ExoPlayer exo31 = player;
        if (exo31 != null) {
            exo31.release();
        }
        player = null;
        CoroutineScope scope2 = scope;
        if (scope2 != null) {
            CoroutineScopeKt.cancel(scope2, null);
        }
        scope = null;
    }

    public final void reset(boolean stop) {
        StringBuilder sb = new StringBuilder();
        sb.append("reset(stop=");
        sb.append(stop);
        sb.append(")");
        String message = sb.toString();
        Log.d("ExoAudioPlayer", message);
        dispatch(new PoolTimeoutAction(stop, this));
        // The range is cleared at once on the calling thread, while the dispatched reset runs
        // later on the main thread.
        range = null;
    }
}
