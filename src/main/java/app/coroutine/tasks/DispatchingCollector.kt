/*
 * Routes each value a flow emits to one view or view-model action, chosen by the integer kind
 * fixed at construction. emit casts both the value and target to the types that kind expects, so
 * the kind must match both the flow being collected and the object passed as target. A mismatch
 * throws ClassCastException at the first emission. Any kind without its own branch falls through
 * to the template-list handler, which reads the value as UiState2. Branches that set view
 * properties expect to be collected on the main thread, as Android views require.
 */
package app.coroutine.tasks

import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.lifecycle.viewModelScope

import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.circliva.circliva.R

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import kotlin.math.abs

import prirenix.PrireNixViewModel

import camera.CameraViewModel
import camera.CameraFragment

import app.editor7.CaptionsBottomSheet

import dispatchers.AppDispatchers

import app.drafts.DraftsFragment

import alvezo.EditorTaskLambda
import alvezo.MusicTrackState

import app.coroutine.tasks.DismissEvent as EditorEffectsParams

import app.editor2.EffectNavigator

import app.editor8.NavigationFlags

import editor2.TemplatesListFragment
import editor2.UiState2
import editor2.ErrorType

import app.editor3.TimelineBaseViewModel

import app.editor7.BaseEditorFragment
import android.graphics.Bitmap
import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView
import app.editor7.CropViewModel

/**
 * Flow collector whose handling of each emitted value is selected by [kind];
 * [target] is the object the value is delivered to.
 */
class DispatchingCollector(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> {
                val targetIndex = (value as Number).toInt()
                val vm = target as TimelineBaseViewModel<*>
                // The loading state is refreshed on every emission, even when the seek below is
                // skipped.
                vm.updateLoadingState()
                // Example: with currentIndex 100, an emitted 120 gives dist 20 and nothing
                // happens, while 140 gives dist 40, so the player seeks and currentIndex becomes
                // 140.
                val dist = abs(targetIndex - vm.currentIndex)
                // Only seek once the index has moved far enough from the last one.
                if (dist >= 33) {
                    vm.player?.seek(targetIndex, false)
                    // currentIndex moves only when a seek happens, so distance is measured from
                    // the last seeked index, not the last emitted one.
                    vm.currentIndex = targetIndex
                    // postValue hands the index to LiveData observers without needing the main
                    // thread.
                    vm.timelineIndexData.postValue(targetIndex)
                }
            }

            6 -> (target as PrireNixViewModel).onMusicStateChanged(value as MusicTrackState)

            7 -> {
                @Suppress("UNUSED_VARIABLE") val params = value as EditorEffectsParams
                (target as CaptionsBottomSheet).dialog?.dismiss()
            }

            9 -> {
                @Suppress("UNCHECKED_CAST") val items = value as List<Any?>
                val frag = target as DraftsFragment
                frag.adapterLazy.value.submitList(items)
                @Suppress("UnnecessaryVariable") val binding = frag.binding
                // The progress indicator is hidden whether or not the list is empty.
                binding.progress.visibility = View.GONE
                // An empty list shows the empty view and hides the list, and a non-empty list does
                // the reverse.
                binding.emptyView.visibility = if (items.isNotEmpty()) View.GONE else View.VISIBLE
                binding.rvContent.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            }

            14 -> {
                @Suppress("UNCHECKED_CAST") val layouts = value as List<Any?>
                (target as CameraFragment).findLayoutsDialog()?.layoutsAdapter?.submitList(layouts)
            }

            15 -> {
                val effect = value as ArEffect
                // Only effects whose parsed uri differs from Uri.EMPTY start any work.
                if (Uri.parse(effect.uri) != Uri.EMPTY) {
                    val vm = target as CameraViewModel
                    // The work runs in viewModelScope on the IO dispatcher, so emit returns
                    // without waiting, and the work is cancelled when the view model is cleared.
                    vm.viewModelScope.launch(
                        AppDispatchers.provider.ioDispatcher,
                        block = MultiTaskLambda(vm.arEffectManager, effect, null, 24) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
                    )
                }
            }

            17 -> {
                @Suppress("UNCHECKED_CAST") val thumbs = value as List<Any?>
                ((target as BaseEditorFragment).binding.iconView as TimeLineEditorView).setThumbs(thumbs as List<Bitmap>)
            }

            19 -> {
                val progress = (value as Number).toLong()
                (target as CropViewModel).setupProgress(progress)
            }

            20 -> {
                // Example: index 0 in a three-item list gives (true, true), index 2 gives (true,
                // false), and index -1 gives (false, true).
                val (index, list) = value as Pair<Int, List<Any?>>
                (target as EffectNavigator).flags.value = NavigationFlags(index > -1, index < list.size - 1)
            }

            else -> {
                val data = value as UiState2
                val fragment = target as TemplatesListFragment
                val clipError = data.errorType
                val cells = data.templates
                val isLoading = data.loading
                // A non-null error type alone decides between the error layout and the normal
                // content.
                val hasError = clipError != null
                fragment.binding.errorHeader.rootView.visibility =
                    if (hasError) View.VISIBLE else View.GONE
                if (hasError) {
                    val binding = fragment.binding
                    val titleView = binding.errorHeader.titleView as TextView
                    val messageView = binding.errorHeader.primaryStartControl as TextView
                    // While an error is shown, only the error header stays visible.
                    binding.contentView.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                    // Each error type has its own message; any other value throws
                    // NoWhenBranchMatchedException.
                    when (clipError) {
                        ErrorType.SERVICE_NOT_AVAILABLE -> {
                            titleView.text = fragment.getString(R.string.err_templates_service_not_available)
                            // The service error shows only a title, while the no-internet error
                            // also shows a hint line.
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
                    // While loading, only the loading view shows, and emptyView keeps whatever
                    // state it had before.
                    binding.contentView.visibility = if (isLoading) View.GONE else View.VISIBLE
                    binding.loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
                    if (!isLoading) {
                        binding.emptyView.visibility =
                            if (cells.isEmpty()) View.VISIBLE else View.GONE
                        // This overrides the content visibility set above, so content shows only
                        // for a non-empty list.
                        binding.contentView.visibility =
                            if (cells.isEmpty()) View.GONE else View.VISIBLE
                        // If the adapter is null, the cells are not submitted, but the visibility
                        // changes above still apply.
                        fragment.adapter?.submitList(cells)
                    }
                }
            }
        }
    }
}
