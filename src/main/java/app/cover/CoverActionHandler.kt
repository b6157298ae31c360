/*
 * Acts as either a click handler or a cover-state observer for the cover screen, chosen by mode.
 * Mode 0 handles the done button and disables it first. If a cover Uri is set, it emits that Uri
 * as a UriSuccess on thumbsState. Otherwise it emits a toolbar state, and when a player exists it
 * stores the playback position and sends a message to the player's handler. It then registers the
 * fragment's thumbsState observer. Any other mode receives CoverData and updates the delete
 * controls, the preview image and the thumbnail picker.
 */
package app.cover

import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import app.editor9.ToolbarHiddenState
import app.editor9.ToolbarShownState
import app.editor9.UriSuccess
import app.effects7.ImageLoading
import app.stories.ConsumableValue
import app.ui.binding2.CoverViewHolder
import java.util.Objects

internal class CoverActionHandler(
    private val binding: CoverViewHolder,
    private val fragment: CoverImageFragment,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                p1 as View
                val binding = binding
                binding.doneButton.isEnabled = false
                val fragment = fragment
                val viewModel = fragment.getViewModel()
                // A null cover state falls back to a non-gallery CoverData with Uri.EMPTY, which
                // sends control to the player branch below.
                val coverData = viewModel.coverState.value ?: CoverData(false, Objects.requireNonNull<Uri>(Uri.EMPTY))
                val videoCover = coverData.uri
                if (videoCover != Uri.EMPTY) {
                    viewModel.thumbsState.value = ConsumableValue(UriSuccess(videoCover))
                    viewModel.coverState.value = coverData
                } else {
                    // With no player, only the hidden-toolbar state is emitted and no message is
                    // sent.
                    if (viewModel.player == null) {
                        viewModel.thumbsState.value = ConsumableValue(ToolbarHiddenState.INSTANCE)
                    } else {
                        val exportParams = viewModel.playbackSource.media
                        // The current playback position becomes the cover timestamp on the media
                        // parameters; the safe call skips this when media is null.
                        exportParams?.coverTimestampMs = viewModel.positionMs
                        viewModel.thumbsState.value = ConsumableValue(ToolbarShownState.INSTANCE)
                        val player = viewModel.player
                        if (player != null) {
                            val handler = player.handler
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(60))
                            }
                        }
                    }
                }
                // LiveData ignores a repeat observe call with the same owner and observer
                // instance. Because the observer comes from the fragment's lazy holder, repeated
                // done clicks do not register it twice.
                fragment.getViewModel().thumbsState.observe(
                    fragment.getViewLifecycleOwner(),
                    fragment.viewModelHolder.value as Observer<in Any?>
                )
            }
            else -> {
                p1 as CoverData
                val binding = binding
                // The delete controls appear only for a gallery cover, and the thumbnail picker is
                // disabled for one. As a result, frame picking and a gallery image are never
                // active together.
                binding.deleteCoverBackground.visibility = if (p1.isFromGallery) View.VISIBLE else View.GONE
                binding.deleteCoverButton.visibility = if (p1.isFromGallery) View.VISIBLE else View.GONE
                ImageLoading.loadWithOptions(
                    this.fragment.previewControllerLazy.value as ImageLoading,
                    binding.externalPhoto,
                    p1.uri,
                    null,
                    null,
                    0,
                    0,
                    188
                )
                binding.thumbnailPicker.isEnabled = !p1.isFromGallery
            }
        }
    }
}
