/*
 * Forwards each value a flow emits to a target object, where an integer kind picks both the
 * target's type and what happens to the value. The class DispatchingCollector holds its target and
 * kind, and the kind is fixed when it is built. Each emit casts the target to that kind's type and
 * runs one branch: a callback, a LiveData scope, a suspend action, a scroll, a bitmap load, a
 * LiveData post, a crop setup or a sheet dismissal. The three private extension functions read the
 * same target for channel sending, first-value capture and datastore cache refresh.
 */
package app.coroutine.tasks

// DispatchingCollector's kinds 4, 5 and 13, moved here: copies of library internals that nothing in the
// project creates (no DispatchingCollector(…, 4/5/13)) and that can't compile against the served libraries:
// kotlinx-coroutines' combine sender and first() collector, on its internal NULL marker and
// AbortFlowException (4, 5), and datastore's DataStoreImpl cache refresh, on its private state types (13).
// This file stays out of the build (README, not-compiled.txt).

import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref
import android.graphics.Rect
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import callback.DoneCallback
import app.prirenix.ClippingState
import app.editor9.CropSettings
import editor.ClippingStateForwarder
import app.editor.OneShotLayoutAction
import app.editor5.PhotoEditorFragment
import app.editor7.CropVideoFragment
import videoeditor.EffectsBottomSheet

    /**
     * The channel takes only non-null elements, so a null value is sent as the NULL marker
     * instead.
     */
    private suspend fun DispatchingCollector.sendOrNullMarker(value: Any?) {
        (target as ProducerScope<Any>).channel.send(value ?: NULL)
    }

    /**
     * Keeps the value in the shared ObjectRef, then throws to end the collection after this first
     * element.
     */
    private fun DispatchingCollector.storeFirstAndAbort(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as Ref.ObjectRef<Any?>).element = value
        // The exception carries this collector, so the code that started the collection can tell
        // that this abort is its own.
        throw AbortFlowException(this)
    }

    /**
     * Reads from disk, under the lock, only while the in-memory cache is not yet in its Final
     * state.
     */
    private suspend fun DispatchingCollector.refreshCache() {
        (target as DataStoreImpl<*>)
            .let { store -> if (store.inMemoryCache.currentState !is Final) store.readDataAndUpdateCache(requireLock = true) }
    }

// Also moved here verbatim: DispatchingCollector's kinds 0, 1, 2, 8, 10, 11,
// 12, 16 and 18: nothing creates them (16 and 18 only TaggedSuspendLambda's moved-out roles), and they read
// editor.ClippingStateForwarder, CropVideoFragment's crop view and videoeditor.EffectsBottomSheet, which exist
// nowhere.

private object DispatchingCollectorLibraryRoles {
/**
 * target is cast anew on each emit, so a target of the wrong type for its kind fails with
 * ClassCastException at the first value.
 */
class DispatchingCollector(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A kind with no branch here takes the value and does nothing.
        when (kind) {
            0 -> (target as DoneCallback).accept(value)

            1 -> {
                @Suppress("UNCHECKED_CAST") val scope = target as LiveDataScope<Any?>
                scope.emit(value)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST") val action = target as suspend (Any?) -> Unit
                action.invoke(value)
            }

            8 -> (target as ClippingStateForwarder).channel.emit(value as ClippingState)

            10 -> {
                // The value must be a Pair of a key and a position, for example ("list", 3), which
                // scrolls the view under "list" to item 3.
                val (name, index) = value as Pair<Any?, Int>
                @Suppress("UNCHECKED_CAST")
                val view = (target as Map<Any?, RecyclerView>)[name]
                // If no view is stored under that key, or it has no layout manager, nothing
                // scrolls.
                view?.layoutManager?.scrollToPosition(index)
            }

            11 -> {
                val img = value as Bitmap
                @Suppress("UnnecessaryVariable") val frag = target as PhotoEditorFragment
                // The bitmap is loaded on the main dispatcher because it touches the fragment's
                // views.
                withContext(Dispatchers.Main) { frag.loadBitmap(img) }
            }

            12 -> {
                // postValue may be called from any thread, and only the latest posted list reaches
                // observers.
                @Suppress("UNCHECKED_CAST") val items = value as List<Any?>
                (target as MutableLiveData<Any?>).postValue(items)
            }

            16 -> {
                val s = value as CropSettings?
                val frag = target as CropVideoFragment
                s.toString()
                // A null setting resets the crop view and loads no bitmap.
                if (s == null) {
                    frag.binding.cropImage.u.i(1, 1, false)
                } else {
                    val h = s.bitmapSize
                    // An ALPHA_8 bitmap of the setting's size is enough to give the crop view its
                    // dimensions.
                    val bmp = Bitmap.createBitmap(h.width, h.height, Bitmap.Config.ALPHA_8)
                    val iv = frag.binding.cropImage
                    iv.f(bmp, 0, 0, 1.0f)
                    iv.u.i(s.aspectX, s.aspectY, s.keepAspectWhileDragging)
                    iv.S = true
                    iv.P = 0f
                    iv.Q = 0f
                    iv.C = false
                    iv.D = false
                    iv.h(null, true)
                    s.initialRect?.let { r ->
                        iv.getCropState()?.let { state ->
                            val pw = (state.c * state.e).toInt()
                            val ph = (state.d * state.e).toInt()
                            // The initial rectangle is in fractions, so with pw = 200 and r.left =
                            // 0.25 the left edge is 50 pixels.
                            val left = (pw * r.left).roundToInt()
                            val right = (pw * r.right).roundToInt()
                            val top = (ph * r.top).roundToInt()
                            val bottom = (ph * r.bottom).roundToInt()
                            // intersect clamps the rectangle into 0..pw by 0..ph, so fractions
                            // past 1 cannot go beyond the image.
                            val px = Rect(left, top, right, bottom).apply { intersect(0, 0, pw, ph) }
                            // The rectangle is applied now only if the view is laid out with no
                            // layout pending; otherwise a one-shot layout listener applies it
                            // after the next layout.
                            if (iv.isLaidOut && !iv.isLayoutRequested) {
                                px.toString()
                                iv.h(px, true)
                            } else {
                                iv.addOnLayoutChangeListener(
                                    OneShotLayoutAction(12, px, iv),
                                )
                            }
                        }
                    }
                }
            }


            // A value that is not an EditorEffectsParams throws here before the dialog is
            // dismissed; if there is no dialog, nothing is dismissed.
            18 -> {
                @Suppress("UNUSED_VARIABLE") val params = value as EditorEffectsParams
                (target as EffectsBottomSheet).dialog?.dismiss()
            }
        }
    }
}
}
