package app.coroutine.tasks

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.p0
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.circliva.circliva.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.abs
import kotlin.math.roundToInt

import prirenix.PrireNixViewModel

import callback.DoneCallback

import camera.CameraFragment
import camera.CameraViewModel

import app.editor7.CaptionsBottomSheet

import app.prirenix.ClippingState

import app.editor9.CropSettings

import dispatchers.AppDispatchers

import app.drafts.DraftsAdapter
import app.drafts.DraftsFragment

import editor.ClippingStateForwarder
import alvezo.EditorTaskLambda
import alvezo.MusicTrackState

import app.coroutine.tasks.DismissEvent as EditorEffectsParams

import app.editor.OneShotLayoutAction

import app.editor2.EffectNavigator

import app.editor8.NavigationFlags

import app.editor5.PhotoEditorFragment

import editor2.TemplatesListFragment
import editor2.UiState2
import editor2.ErrorType

import app.editor3.TimelineBaseViewModel

import app.editor7.BaseEditorFragment
import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView
import app.editor7.CropVideoFragment
import app.editor7.CropViewModel
import videoeditor.EffectsBottomSheet

/**
 * Flow collector whose handling of each emitted value is selected by [kind];
 * [target] is the object the value is delivered to.
 */
class DispatchingCollector(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Each kind casts target and value to fixed types. A kind paired with the wrong target or
        // value type fails with ClassCastException.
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

            3 -> {
                val targetIndex = (value as Number).toInt()
                val vm = target as TimelineBaseViewModel<*>
                vm.updateLoadingState()
                // currentIndex changes only when a seek happens, so the distance is measured from
                // the last seek. For example, with currentIndex 10, a value of 40 gives 30 and is
                // skipped, while 43 gives 33 and seeks.
                val dist = abs(targetIndex - vm.currentIndex)
                // Only seek once the index has moved far enough from the last one.
                if (dist >= 33) {
                    vm.player?.seek(targetIndex, false)
                    vm.currentIndex = targetIndex
                    vm.timelineIndexData.i(targetIndex)
                }
            }

            6 -> (target as PrireNixViewModel).onMusicStateChanged(value as MusicTrackState)

            7 -> {
                @Suppress("UNUSED_VARIABLE") val params = value as EditorEffectsParams
                (target as CaptionsBottomSheet).dialog?.dismiss()
            }

            8 -> (target as ClippingStateForwarder).channel.emit(value as ClippingState)

            9 -> {
                @Suppress("UNCHECKED_CAST") val items = value as List<Any?>
                val frag = target as DraftsFragment
                (frag.adapterLazy.value as DraftsAdapter).submitList(items)
                @Suppress("UnnecessaryVariable") val binding = frag.binding
                binding.progress.visibility = View.GONE
                // The progress view is hidden in both cases. An empty list shows the empty view
                // and hides the list.
                binding.emptyView.visibility = if (items.isNotEmpty()) View.GONE else View.VISIBLE
                binding.rvContent.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            }

            10 -> {
                val (name, index) = value as Pair<Any?, Int>
                @Suppress("UNCHECKED_CAST")
                val view = (target as Map<Any?, RecyclerView>)[name]
                // A name with no mapped view, or a view without a layout manager, leaves the
                // scroll undone.
                view?.layoutManager?.scrollToPosition(index)
            }

            11 -> {
                val img = value as Bitmap
                @Suppress("UnnecessaryVariable") val frag = target as PhotoEditorFragment
                // The bitmap is handed to the fragment on the Main dispatcher, and emit suspends
                // until that block finishes.
                withContext(Dispatchers.Main) { frag.loadBitmap(img) }
            }

            12 -> {
                @Suppress("UNCHECKED_CAST") val items = value as List<Any?>
                (target as p0<Any?>).i(items)
            }

            14 -> {
                @Suppress("UNCHECKED_CAST") val layouts = value as List<Any?>
                (target as CameraFragment).findLayoutsDialog()?.layoutsAdapter?.submitList(layouts)
            }

            15 -> {
                val effect = value as ArEffect
                // Effects whose uri parses to Uri.EMPTY are ignored. The work is launched on the
                // IO dispatcher, so emit returns without waiting for it.
                if (Uri.parse(effect.uri) != Uri.EMPTY) {
                    val vm = target as CameraViewModel
                    vm.viewModelScope.launch(
                        AppDispatchers.provider.ioDispatcher,
                        block = MultiTaskLambda(vm.arEffectManager, effect, null, 24) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
                    )
                }
            }

            16 -> {
                val s = value as CropSettings?
                val frag = target as CropVideoFragment
                s.toString()
                // With no settings, the crop view gets a 1:1 aspect and the false flag.
                if (s == null) {
                    frag.binding.cropImage.u.i(1, 1, false)
                } else {
                    val h = s.bitmapSize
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
                            val left = (pw * r.left).roundToInt()
                            val right = (pw * r.right).roundToInt()
                            val top = (ph * r.top).roundToInt()
                            val bottom = (ph * r.bottom).roundToInt()
                            // intersect clamps the rectangle to the 0..pw by 0..ph area when the
                            // two overlap.
                            val px = Rect(left, top, right, bottom).apply { intersect(0, 0, pw, ph) }
                            // The rectangle is applied right away only when layout is complete and
                            // no new layout is pending. Otherwise it is applied once by a listener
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

            17 -> {
                @Suppress("UNCHECKED_CAST") val thumbs = value as List<Any?>
                ((target as BaseEditorFragment).binding.iconView as TimeLineEditorView).setThumbs(thumbs as List<Bitmap>)
            }

            18 -> {
                @Suppress("UNUSED_VARIABLE") val params = value as EditorEffectsParams
                (target as EffectsBottomSheet).dialog?.dismiss()
            }

            19 -> {
                val progress = (value as Number).toLong()
                (target as CropViewModel).setupProgress(progress)
            }

            20 -> {
                val (index, list) = value as Pair<Int, List<Any?>>
                (target as EffectNavigator).flags.value = NavigationFlags(index > -1, index < list.size - 1)
            }

            else -> {
                val data = value as UiState2
                val fragment = target as TemplatesListFragment
                val clipError = data.errorType
                val cells = data.templates
                val isLoading = data.loading
                val hasError = clipError != null
                fragment.binding.errorHeader.rootView.visibility =
                    if (hasError) View.VISIBLE else View.GONE
                // An error takes precedence over loading. Both the content and loading views are
                // hidden.
                if (hasError) {
                    val binding = fragment.binding
                    val titleView = binding.errorHeader.titleView as TextView
                    val messageView = binding.errorHeader.primaryStartControl as TextView
                    binding.contentView.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                    // Each error type has its own message; any other value throws
                    // NoWhenBranchMatchedException.
                    when (clipError) {
                        ErrorType.SERVICE_NOT_AVAILABLE -> {
                            titleView.text = fragment.getString(R.string.err_templates_service_not_available)
                            messageView.visibility = View.GONE
                        }

                        ErrorType.NO_INTERNET -> {
                            titleView.text = fragment.getString(R.string.no_internet_connection)
                            messageView.visibility = View.VISIBLE
                            messageView.text = fragment.getString(R.string.check_your_connection_and_try_again)
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    val binding = fragment.binding
                    binding.contentView.visibility = if (isLoading) View.GONE else View.VISIBLE
                    binding.loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
                    // While loading, the empty view and adapter are left untouched. contentView is
                    // then recomputed from whether cells is empty.
                    if (!isLoading) {
                        binding.emptyView.visibility =
                            if (cells.isEmpty()) View.VISIBLE else View.GONE
                        binding.contentView.visibility =
                            if (cells.isEmpty()) View.GONE else View.VISIBLE
                        fragment.adapter?.submitList(cells)
                    }
                }
            }
        }
    }
}
