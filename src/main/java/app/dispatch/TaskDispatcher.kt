/*
 * Runs one of several UI and housekeeping actions on a single payload, picked by the integer kind
 * given at construction. Most kinds make one call on the payload: quitting a HandlerThread,
 * redrawing or relaying out a view, invoking a thunk, or popping a fragment back stack. Kind 21
 * drains an InstanceManager's reference queue, drops each collected instance from its maps, sends
 * a removeStrongReference message over a method channel, and then posts the manager's release task
 * again.
 */
package app.dispatch

import android.os.HandlerThread
import androidx.fragment.app.FragmentManager
import messaging.MethodChannelImpl as MessageChannel
import messaging.MessageCodec as ChannelCodec
import app.editor.LayoutChangeListener
import app.editor.SoundWaveView2
import app.editor.ThunkDispatcher
import app.interaction.InteractionLazyInitializer
import com.fenriro.sdk.veui.ui.widget.ActionableEffectView
import com.fenriro.sdk.veui.ui.widget.DrawView
import com.fenriro.sdk.veui.ui.widget.QuizView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView
import geocoding.IdentityWeakReference
import geocoding.InstanceManager
import geocoding.ProxyApiRegistrar as InstanceManagerApi
import geocoding.RemoveReferenceReply
import app.dispatch.DispatchingListener as ReplyAdapter

/**
 * One Runnable for many actions, chosen by kind. The payload must be the type cast for that kind,
 * or run() throws ClassCastException.
 */
class TaskDispatcher(@JvmField val payload: Any?, @JvmField val kind: Int) : Runnable {

    /**
     * The when has no else branch, so a kind with no branch here, such as 3 or 20, makes run()
     * return without doing anything.
     */
    override fun run() {
        when (kind) {
            0 -> (payload as HandlerThread).quit()

            1 -> (payload as ActionableEffectView).binding.avatar.drawBorder = false

            2 -> {
                val view = payload as DrawView
                view.invalidate()
            }

            4 -> (payload as ThunkDispatcher).invoke()

            5 -> (payload as InteractionLazyInitializer).invoke()

            6 -> QuizView.dismissPopup(payload as QuizView)
            7 -> {
                val view = payload as SoundWaveView2
                // The waveform reloads at once only when the view is laid out and no layout is
                // pending; otherwise a listener is added and waits for the next layout.
                if (view.isLaidOut && !view.isLayoutRequested) {
                    SoundWaveView2.reloadWaveform(view)
                } else {
                    view.addOnLayoutChangeListener(LayoutChangeListener(view, 0))
                }
                // This runs in both branches, so the listener added above gets the layout pass it
                // waits for.
                view.requestLayout()
            }

            17 -> {
                val manager = payload as FragmentManager
                // FragmentManager throws IllegalStateException if the back stack is popped after
                // state is saved, so the pop is skipped in that case.
                if (!manager.isStateSaved) {
                    manager.popBackStackImmediate()
                }
            }

            18 -> {
                val view = payload as TimelineEffectsContainerView
                // When pixelsPerMs is exactly zero, layoutEffects is skipped, but the scroll
                // callback below still runs.
                if (view.pixelsPerMs != 0.0) {
                    view.layoutEffects()
                }
                // -1 tests scrolling toward the top and 1 toward the bottom. The callback is
                // skipped when actionCallback is null.
                val canScrollVertically = view.canScrollVertically(-1)
                val canScrollVertically1 = view.canScrollVertically(1)
                view.actionCallback?.onScrollStateChanged(canScrollVertically, canScrollVertically1)
            }

            19 -> {
                val view = payload as TimelineVideoContainerView
                view.refreshItemLayout()
            }

            21 -> {
                val manager = payload as InstanceManager
                // A stopped manager returns here, before the repost at the end, so this task posts
                // nothing further.
                if (manager.stopped) return
                while (true) {
                    // poll returns null once the queue is empty, which ends the loop.
                    val ref = manager.referenceQueue.poll() ?: break
                    val identityWeakReference = ref as IdentityWeakReference
                    val identifier =
                        (manager.weakReferencesToIdentifiers as MutableMap<IdentityWeakReference, Long>).remove(identityWeakReference)
                    // A null identifier means the reference was not in the map, so no maps change
                    // and no message is sent for it.
                    if (identifier != null) {
                        manager.weakInstances.remove(identifier)
                        manager.strongInstances.remove(identifier)
                        val listener = manager.finalizationListener
                        val longValue: Long = identifier
                        val api = listener.api as InstanceManagerApi
                        val reply = RemoveReferenceReply(longValue, 0)
                        MessageChannel(
                            api.registrar,
                            "dev.flutter.pigeon.geocoding_android.PigeonInternalInstanceManager.removeStrongReference",
                            InstanceManagerApi.codecLazy.value as ChannelCodec,
                            null,
                        ).send(listOf(identifier), ReplyAdapter(reply, 10))

                    }
                }
                // This is reached only after the queue is drained and only when the manager was
                // not stopped at the start.
                manager.handler.postDelayed(manager.releaseTask, manager.cleanupInterval)
            }
        }
    }
}
