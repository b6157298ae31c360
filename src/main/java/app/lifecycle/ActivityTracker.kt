/*
 * Keeps one ExportConfig entry per initialize request from an Activity and registers each newly
 * seen activity's window token with the parent EditorEffectsParams. A repeat request for an
 * activity already tracked skips registration, and if the earlier entry already holds a result,
 * that result goes to the new callback at once. registerCallback drops every entry holding that
 * exact callback and unregisters an activity only when no remaining entry names it. Both paths run
 * under one companion lock. With no parent, or with a context that is not an Activity, initialize
 * answers an empty EffectsResult.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import android.os.IBinder
import androidx.fragment.app.j0_2
import app.effects2.CameraRenderer
import app.effects2.EffectsResult
import app.init.ComponentInitializer
import app.wrapper2.ViewDelegate
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ActivityTracker(private val parent: EditorEffectsParams?) : ComponentInitializer {

    private val entries: CopyOnWriteArrayList<ExportConfig> = CopyOnWriteArrayList()

    init {
        parent?.setListener(ViewDelegate(this, 11))
    }

    override fun initialize(
        context: Context,
        doneCallback: DoneCallback,
        callback: app.effects2.CameraRenderer
    ) {
        val activity = context as? Activity

        if (activity != null) {
            lock.lock()
            try {
                val effectsParams = parent ?: run {
                    callback.accept(EffectsResult(emptyList()))
                    return
                }

                // Checked before the add, so it is true only when an earlier request exists; find
                // below then returns that earlier entry, because list order puts it ahead of the
                // new one.
                val isDuplicate = entries.any { it.activity == activity }
                val newEntry = ExportConfig(
                    activity = activity,
                    parent = doneCallback,
                    resolvedCallback = callback,
                )
                entries.add(newEntry)

                when {
                    isDuplicate -> {
                        entries.find { it.activity == activity }?.result?.let { cachedResult ->
                            newEntry.result = cachedResult
                            newEntry.resolvedCallback.accept(cachedResult)
                        }
                    }

                    else -> {
                        val ep = effectsParams as EditorEffectsParams
                        val token: IBinder =
                            activity.window?.attributes?.token
                                ?: run {
                                    // no window token yet: wait until the decor view is attached
                                    val attachListener = j0_2(ep, activity)
                                    activity.window.decorView.addOnAttachStateChangeListener(
                                        attachListener
                                    )
                                    // Returning here still runs the finally block, so the lock is
                                    // released; the new entry stays in the list and
                                    // registerActivity is not called on this path.
                                    return
                                }

                        ep.registerActivity(token, activity)
                    }
                }
            } finally {
                lock.unlock()
            }
            return
        }

        callback.accept(EffectsResult(emptyList()))
    }

    override fun registerCallback(
        callback: app.effects2.CameraRenderer
    ) {
        lock.withLock {
            val effectsParams = parent ?: return

            // Matching is by identity, so an equal but distinct callback object removes nothing.
            val matching = entries.filter { it.resolvedCallback === callback }
            entries.removeAll(matching)

            for (entry in matching) {
                val activity = entry.activity
                // Checked after removal: with entries (A, c1) and (A, c2), removing c1 keeps A
                // registered, and removing c2 afterwards unregisters it.
                val hasOtherUsers = entries.any { it.activity == activity }
                if (!hasOtherUsers) {
                    (effectsParams as EditorEffectsParams).unregisterActivity(activity)
                }
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so calls on every tracker instance are serialized together.
         */
        private val lock = ReentrantLock()

        @Volatile
        private var instance: ActivityTracker? = null

    }
}
