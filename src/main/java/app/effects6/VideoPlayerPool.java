/*
 * Keeps a cache of idle VideoPlayer instances and counts how many are handed out, with every
 * method running under one ReentrantLock. acquire takes a cached player or creates one from the
 * Koin scope. release resets a player and returns it to the cache, and bindPlayer pulls a cached
 * player back into use. clear empties the cache, and can first wait on the condition until every
 * handed-out player has come back.
 */
package app.effects6;

import android.os.Handler;
import android.util.Log;
import android.util.Size;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.koin.core.scope.Scope;
import effects2.Effects;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import video.player.VideoPlayer;

public final class VideoPlayerPool {
    public final Scope scope;
    public final ArrayList pool;
    public final ReentrantLock lock;
    public final Condition available;
    /**
     * Changed only while the lock is held. It never drops below zero, because release decrements
     * it only when it is positive.
     */
    public volatile int inUseCount;

    public VideoPlayerPool(Scope scope) {
        this.scope = scope;
        this.pool = new ArrayList();
        this.lock = new ReentrantLock();
        this.available = lock.newCondition();
    }

    public final void clear(boolean waitForRelease) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            Log.d("VideoExoPlayerProvider", "Clear wait = " + waitForRelease);
            // When waitForRelease is true, await gives up the lock so that release can run, and
            // the loop wakes on each signalAll until the count reaches zero. When it is false,
            // clearing starts at once.
            while (waitForRelease && inUseCount != 0) {
                try {
                    available.await();
                } catch (InterruptedException e) {
                    // An interrupt during the wait rethrows the InterruptedException itself,
                    // unchecked, so the cache is left unchanged.
                    throw VideoPlayerPool.<RuntimeException>sneakyThrow(e);
                }
            }
            // Only cached players are in this list; players still handed out are not released
            // here.
            for (VideoPlayer player : (ArrayList<VideoPlayer>) pool) {
                player.release(waitForRelease);
            }
            pool.clear();
            // If players are still out after a clear with waitForRelease false, their count is
            // dropped. When such a player is later released, it joins the new cache and the count
            // stays at zero.
            inUseCount = 0;
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }

    public final VideoPlayer acquire(Size videoSize, boolean force) {
        videoSize.getClass();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int size = pool.size();
            Log.d("VideoExoPlayerProvider", "getInstance[START] size = " + videoSize + ", available players in cache = " + size);
            // On an empty cache, a new player comes from the Koin scope and is added first, so
            // remove(0) below always finds a player.
            if (pool.isEmpty()) {
                Log.d("VideoExoPlayerProvider", "getInstance - CREATE PLAYER!");
                Scope scopeDefinition = scope;
                KClass clazz = Reflection.getOrCreateKotlinClass(VideoPlayer.class);
                Object instance = scopeDefinition.get(clazz, null, null);
                pool.add(instance);
            }
            // Takes the player at index 0; release appends to the end, so the player returned
            // earliest is reused first.
            VideoPlayer player = (VideoPlayer) pool.remove(0);
            inUseCount++;
            // A player that is not running is prepared with the size and the force flag; a running
            // one keeps its state and only gets the new size.
            if (!player.isRunning()) {
                player.prepare(videoSize, force);
            } else {
                player.setVideoSize(videoSize);
            }

            int size2 = pool.size();
            Log.d("VideoExoPlayerProvider", "getInstance[END] size = " + videoSize + ", available players in cache = " + size2);
            return player;
        } finally {
            lock.unlock();
        }
    }

    public final void release(VideoPlayer player) {
        player.getClass();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // The player is paused, its ranges and segments are cleared, it is seeked to 0 and its
            // settings are dropped, so the next acquire gets a player with no leftover content.
            player.pause();
            player.setVideoRanges(-1, CollectionsKt.emptyList());
            player.setSegments(new Effects());
            player.seek(0, false);
            player.setPlaybackSettings(null);
            Handler uiHandler = player.handler;
            if (uiHandler != null) {
                // When the player has a handler, message code 34 is queued on it with no payload.
                uiHandler.sendMessage(uiHandler.obtainMessage(34, null));
            }

            pool.add(player);
            if (inUseCount > 0) {
                inUseCount--;
            }
            Log.d("VideoExoPlayerProvider", "releaseInstance");
            // Wakes any clear call that is waiting for the in-use count to reach zero.
            available.signalAll();
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Binds the player to its caller once the caller has given it a surface: a player that sits idle in the pool (handed
     * back by release) leaves the pool and counts as in use again, as acquire counts it; one already handed out stays as
     * it is. release is the reverse.
     */
    public final void bindPlayer(VideoPlayer player) {
        player.getClass();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (pool.remove(player)) {
                inUseCount++;
                Log.d("VideoExoPlayerProvider", "bindPlayer - taken back from the cache");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * The editor's name for bindPlayer (EditorV1ViewModel.attachSurface).
     */
    public final void attach(VideoPlayer player) {
        bindPlayer(player);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> T sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
