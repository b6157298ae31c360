/*
 * Packs several unrelated one-argument callbacks into one class, picking the behaviour by kind and
 * casting target and argument to the types that kind expects. The kinds cover submitting a font
 * list, gallery clicks and reloads, checking whether a timeline effect's filter is registered with
 * the player thread, forwarding tagged views to a trimmer handler, gating a tool click, and
 * filtering files by path. A target or argument of the wrong type fails at its cast.
 */
package app.editor10

import android.os.Handler
import android.view.View
import app.audio.MultiTypeAdapter
import app.editor9.EditTool
import app.gallery3.MediaSource2
import app.gallery4.GalleryAdapter
import app.gallery4.GalleryItemViewHolder
import app.gallery4.GalleryViewModel
import player.core.DispatchTask as CommitCallback
import app.util.DelayedAction
import app.effects7.LazyAction
import effects2.TimelineEffect
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import font.FontEntry
import trimmer.TrimmerActionAdapter
import trimmer.TrimmerEventHandler
import video.player.VideoPlayerThread
import java.io.File

class ViewCallbackDispatcher(private val target: Any, private val kind: Int) : Function1<Any?, Any?> {

    @Override
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = target as TextEffectEditorFragment
                @Suppress("UNCHECKED_CAST")
                val items = p0 as List<FontEntry>
                // submitList's second argument runs once the adapter has committed the new list.
                fragment.fontAdapter.submitList(items, CommitCallback(15, items, fragment))
                return Unit
            }

            1 -> {
                val adapter = target as GalleryAdapter
                val item = p0 as MediaSource2
                adapter.onItemClick(item)
                return Unit
            }

            2 -> {
                val holder = target as GalleryItemViewHolder
                val view = p0 as View
                // A holder with no bound item ignores the click, and the clicked view is not used.
                holder.item?.let { item ->
                    holder.onSelectClick(item)
                }
                return Unit
            }

            3 -> {
                val viewModel = target as GalleryViewModel
                val cause = p0 as Throwable?
                if (cause == null) {
                    viewModel.loadRange(null)
                }
                return Unit
            }

            4 -> {
                val renderThread = target as VideoPlayerThread
                val effect = p0 as TimelineEffect
                val effectType = effect.effect
                val type = effectType.type
                // Type 1 is checked against the primary filters and type 3 against the secondary
                // ones, and any other type counts as available. A match needs the effect's exact
                // runtime class, so a subclass of a listed class returns false.
                if (type == 1) {
                    val effects = renderThread.primaryFilters
                    val iterator = effects.iterator()
                    while (iterator.hasNext()) {
                        val effectInfo = iterator.next()
                        if (effectType.javaClass == effectInfo.clazz)
                            return true
                    }
                    return false
                } else if (type == 3) {
                    val effects = renderThread.secondaryFilters
                    val iterator = effects.iterator()
                    while (iterator.hasNext()) {
                        val effectInfo = iterator.next()
                        if (effectType.javaClass == effectInfo.clazz)
                            return true
                    }
                    return false
                } else {
                    return true
                }
            }

            5 -> {
                val multiTypeAdapter = target as MultiTypeAdapter
                val view = p0 as View
                val aspectSettings = view.tag as? AspectSettings
                // A view whose tag is not AspectSettings is ignored.
                val settings = aspectSettings ?: return Unit
                (multiTypeAdapter.callback as TrimmerEventHandler).invoke(settings)
                return Unit
            }

            6 -> {
                val multiTypeAdapter = target as MultiTypeAdapter
                val view = p0 as View
                val transitionEffectProvider = view.tag as? TransitionEffectProvider
                // A view whose tag is not a TransitionEffectProvider is ignored.
                val effectProvider = transitionEffectProvider ?: return Unit
                (multiTypeAdapter.callback as TrimmerEventHandler).invoke(effectProvider)
                return Unit
            }

            7 -> {
                val callback = target as TrimmerActionAdapter
                val view = p0 as View
                // Taps are handled only while enabled, which is cleared at once, so further taps
                // are dropped until enabled is set true again. A LazyAction wrapped in
                // DelayedAction is posted on the view's handler for 300 ms later.
                if (callback.enabled) {
                    val handler: Handler = view.handler
                    callback.enabled = false
                    val runnable = LazyAction(callback, 4)
                    val delayed = DelayedAction(1, runnable)
                    handler.postDelayed(delayed, 300)
                    val tag = view.tag
                    val editTool = tag as? EditTool
                    // The tool callback runs only when the view's tag is an EditTool.
                    if (editTool != null) {
                        callback.callbacks(editTool)
                    }
                }
                return Unit
            }

            else -> {
                val targets = target as ArrayList<*>
                val file = p0 as File
                // Returns true for a file whose path string is not in the list, so it keeps
                // unlisted files. contains compares by equals, so only String elements can match a
                // path.
                return !targets.contains(file.path)
            }
        }
    }
}
