/*
 * Handles events of the audio browser bottom sheet through a single function type, with the
 * integer kind picking the behaviour. Kind 0 retries the last recorded browser action after an
 * error, kind 1 shows or hides the progress group from a Boolean, and kind 2 closes the sheet when
 * a consumable value yields true. Kind 3 and any other value close the sheet directly. The retry
 * reads the view model's action history and dispatches on the type of its last entry, either
 * re-running a load or reopening the current item.
 */
package app.audio

import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import app.stories.ConsumableValue
import kotlinx.coroutines.launch

/**
 * Handlers of the audio browser bottom sheet, chosen by [kind]: repeating the last action on click,
 * toggling the progress group, and closing the sheet.
 */
internal class RepeatActionHandler(
    private val bottomSheet: GarneRexBottomSheet,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val vm = bottomSheet.viewModel
                val garneRexSettings = vm.browser
                val repeatActionStack = vm.actionHistory
                val trackListState = vm.tracks

                // Nothing happens unless the error is shown, and the error is hidden before the
                // action is re-run.
                if (vm.isErrorShown) {
                    vm.showError(false)
                    // The branches are tested in order, so an entry matching several types takes
                    // the first. Most branches leave the entry in the history, and only the two
                    // item-opening branches remove it. An empty history gives null and falls
                    // through to the warning.
                    when (val last = repeatActionStack.lastOrNull()) {
                        is RepeatPlayAction -> vm.openLocalTracks()
                        is RepeatPauseAction -> vm.loadTracks(vm.lastQuery, false)
                        is RepeatSeekAction -> vm.runAction(RepeatSeekAction(last.item))
                        is OpenCategoryAction -> vm.loadJob = vm.viewModelScope.launch(block = BrowserLoadLambda(1, vm))
                        is OpenTracksAction -> {
                            val categoryId = last.category.id
                            vm.loadJob = vm.viewModelScope.launch(block = TracksLoadLambda(vm, categoryId, 0))
                        }
                        is OpenTracksByCategoryAction -> {
                            // Both a null list and an empty list count as empty, so null and an
                            // empty list give true and one track gives false.
                            val isEmpty = (trackListState.value as Collection<*>?).isNullOrEmpty()
                            vm.retryLoad(isEmpty, null, null)
                        }
                        is AudioEffectItem -> {
                            val isEmpty = (trackListState.value as Collection<*>?).isNullOrEmpty()
                            // Unlike the branch above, this retry passes the entry's stored query
                            // and category id instead of nulls.
                            vm.retryLoad(isEmpty, last.query, last.category.id)
                        }
                        is VideoEffectItem -> {
                            repeatActionStack.removeLastOrNull()
                            // The entry is already removed when there is no current item, so
                            // returning here still leaves the history one entry shorter.
                            val track = garneRexSettings.currentItem ?: return
                            vm.openItem(track)
                        }
                        is ParcelableBase -> {
                            repeatActionStack.removeLastOrNull()
                            val track = garneRexSettings.currentItem ?: return
                            vm.openItem(track)
                            // This type also plays the item after opening it, which the branch
                            // above does not do.
                            vm.playItem(track)
                        }
                        else -> Log.w("ABV2VM", "No action to repeat", null)
                    }
                }
            }
            1 -> {
                // Any payload that is not a Boolean throws here.
                val isProcessing = p as Boolean
                val binding3 = bottomSheet.binding
                binding3.progressGroup.setVisibility(if (isProcessing) View.VISIBLE else View.GONE)
            }
            2 -> {
                val shouldCancel = p as ConsumableValue<*>
                // The sheet closes only when the consumed value is exactly true; null or false
                // leave it open.
                if (shouldCancel.consume() == true) {
                    bottomSheet.handleBackClick()
                }
            }
            3 -> {
                Log.d("ABV2", "onBackPressed")
                bottomSheet.handleBackClick()
            }
            else -> {
                bottomSheet.handleBackClick()
            }
        }
    }
}
