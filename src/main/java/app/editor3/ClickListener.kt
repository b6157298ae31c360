/*
 * Routes clicks from many screens through one View.OnClickListener whose integer action picks both
 * the target's type and the response. Each branch casts target, so a target that does not match
 * its action fails with a ClassCastException. The branches select a paged item, open a caption,
 * start or finish thumbnail loading in the images editor, cycle camera durations, pick equalizer
 * items, call the gallery source factory and build sticker parameters. Every action not matched,
 * such as 1, 5 or 9, clears an EditorSearchView.
 */
package app.editor3

import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import app.captions.CaptionsAdapter
import app.editor.dialogs.EqualizerAdapter
import app.editor6.ImagesEditorFragment
import app.editor6.LoadState
import app.editor6.ThumbsLoadLambda
import app.editor6.UiState
import app.editor9.EditorArgs
import app.editor9.Sticker
import app.editor9.StickerEffectCreationParams
import app.equalizer.EqualizerEffectData
import app.gallery.GalleryAdapter
import app.interaction.PagedItems
import com.bumptech.glide.load.resource.gif.GifDrawable
import camera.CameraFragment
import com.fenriro.sdk.core.ui.widget.EditorSearchView
import com.circliva.circliva.R
import editor.stickers.StickerAdapter
import java.util.Objects
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ClickListener(
    private val target: Any?,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                with(target as PagedItems) {
                    val tag = v.tag
                    // The clicked view's tag is the item itself; a tag missing from items gives
                    // indexOf -1 as the selected position.
                    selectedPosition = items.indexOf(tag)
                    notifyDataSetChanged()
                    // The adapter is refreshed before the item callback runs.
                    onItemClick(tag)
                }
            }
            2 -> {
                (target as CaptionsAdapter).onItemClick()
            }
            3 -> {
                with(target as ImagesEditorFragment) {
                    val viewModel = getViewModel()
                    val args: EditorArgs = itemsLazy.value
                    val context = requireContext()
                    // With unprocessed items, progress is set to state 2 without resources and
                    // thumbnail loading starts in viewModelScope; otherwise progress jumps
                    // straight to state 1 carrying the args.
                    if (viewModel.hasUnprocessedItems()) {
                        viewModel.progressFlow.update {
                            LoadState(resources = null, state = 2)
                        }
                        val uiState: UiState = viewModel.uiStateFlow.value
                        val ranges = args.content.ranges
                        val errors = ArrayList<Throwable>()
                        // The launched job is stored in loadJob, and the load block gets the
                        // current UI state, the content ranges, a fresh empty error list and the
                        // context.
                        viewModel.loadJob = viewModel.viewModelScope.launch(block = ThumbsLoadLambda(uiState, ranges, viewModel, errors, context, args))
                    } else {
                        viewModel.progressFlow.update {
                            LoadState(resources = args, state = 1)
                        }
                    }
                }
            }
            4 -> {
                with(target as CameraFragment) {
                    with(viewModel) {
                        val cameraConfig = config
                        val durations = cameraConfig.videoDurations
                        // Example: with durations [15000, 60000] and current 60000, index 1 plus 1
                        // wraps to 0 and the limit becomes 15000; a current value not in the list
                        // gives index -1, so the first entry is chosen.
                        if (durations.isNotEmpty()) {
                            // Cycle to the next available duration, starting over after the last one
                            val newDuration = durations[(durations.indexOf(durationLiveData.value) + 1) % durations.size]
                            // The new limit goes to the config, the recorder factory and the live
                            // data, so all three hold the same value.
                            cameraConfig.maxRecordedTotalVideoDurationMs = newDuration
                            recorderFactory.setMaxDuration(newDuration)
                            durationLiveData.value = newDuration
                        }
                        else {
                            Log.d("CameraVM", "videoDurations is empty")
                        }
                    }
                }
            }
            8 -> {
                with(target as EqualizerAdapter) {
                    (v.tag as? EqualizerEffectData)?.let {
                        // An item that is already checked and marked uncheckable is ignored; a tag
                        // that is not EqualizerEffectData does nothing at all.
                        if (it.effect.checked && it.effect.uncheckable)
                            return@let
                        itemClickListener(it)
                    }
                }
            }
            11 -> {
                (target as GalleryAdapter).sourceFactory()
            }
            12 -> {
                (target as StickerAdapter).callback(run {
                    val context = v.context
                    // Without a context the sticker width falls back to 0.
                    val maxDimension: Int = if (context != null) {
                        context.resources.getDimensionPixelSize(R.dimen.editor_sticker_default_size)
                    } else {
                        0
                    }
                    val stickerResource = v.getTag(R.id.tag_editor_sticker_resource) as? GifDrawable
                    // The callback receives null unless both view tags are present with the
                    // expected types.
                    if (stickerResource != null) {
                        val stickerData = v.getTag(R.id.tag_editor_sticker_data) as? Sticker
                        if (stickerData != null) {
                            // Example: width 300 with a GIF of 200 by 100 gives 300 / 2.0 = 150
                            // for the height.
                            val width = maxDimension
                            // Keep the sticker's aspect ratio for the given width
                            val height = (width / (stickerResource.intrinsicWidth.toDouble() / stickerResource.intrinsicHeight)).roundToInt()
                            // Objects.requireNonNull throws if the GIF has no buffer, so in that
                            // case the callback is never reached.
                            StickerEffectCreationParams(
                                stickerBuffer = Objects.requireNonNull(stickerResource.buffer),
                                width = width,
                                height = height,
                                hiResUrl = stickerData.originalUrl,
                                title = stickerData.title,
                                id = stickerData.id
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                })
            }
            else -> {
                (target as EditorSearchView).setText("")
            }
        }
    }
}
