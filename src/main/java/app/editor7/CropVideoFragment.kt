package app.editor7

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import adapters.SectionSelectionTabsAdapter
import app.crop.CropOptions
import app.editor9.CropSettings
import app.files.ListUtils
import app.parcel.base.VideoRecordRange
import app.stories.BaseStoriesFragment
import camera.SwitchedThunk0
import com.circliva.circliva.R
import com.fenriro.sdk.veui.databinding.FragmentCropVideoV2Binding
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding
import kotlin.math.roundToInt

/**
 * The timeline editor's crop screen: the clip given as EXTRA_VIDEO plays on the surface under the crop view, the row
 * of aspects applies one (CropEditCallback kind 1), reset goes back to the video's own aspect (kind 2), save writes the
 * crop into the editor's playlist (the last kind) and close leaves without saving; both leave through
 * attachSurfaceHolder.
 */
class CropVideoFragment : BaseStoriesFragment(R.layout.fragment_crop_video_v2) {

    private val binding by viewBinding(FragmentCropVideoV2Binding::bind)

    private val viewModel: CropViewModel by viewModel()

    /** The clip being cropped: the EXTRA_VIDEO argument (SwitchedThunk0 kind 2), which must be there. */
    val viewModelLazy2: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, SwitchedThunk0(this, 2) as () -> Any?)

    /** The aspects that the crop offers, the applied one checked; a tap applies the tapped aspect. */
    val cropAdapter: SectionSelectionTabsAdapter = SectionSelectionTabsAdapter { position ->
        CropEditCallback(this, 1).invoke(cropAdapter.currentList[position].data)
    }

    internal fun getCropViewModel(): CropViewModel = viewModel

    fun getBinding21(): FragmentCropVideoV2Binding = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val video = viewModelLazy2.value as VideoRecordRange
        binding.aspectsList.adapter = cropAdapter
        AppHelpers.setOnClickListener(binding.resetButton, CropEditCallback(this, 2))
        AppHelpers.setOnClickListener(binding.saveButton, CropEditCallback(this, 3))
        AppHelpers.setOnClickListener(binding.closeButton) { attachSurfaceHolder() }
        with(viewModel) {
            // A saved crop keeps the clip's rotation.
            cropRepository.rotation = video.rotation
            cropModeState.observe(viewLifecycleOwner) { CropEditCallback(this@CropVideoFragment, 0).invoke(it) }
            viewLifecycleOwner.lifecycleScope.launch {
                commandChannel.collect { showCropSettings(it) }
            }
            ListUtils.replaceAll(cropEffects, listOf(video))
            timeline.prepare(binding.surfaceView.holder, null)
            timeline.setVideoRanges(0, cropEffects)
        }
        // The crop starts from the whole frame at the video's own aspect, as reset gives it.
        CropEditCallback(this, 2).invoke(binding.resetButton)
    }

    /**
     * Gives the crop view the applied aspect's frame (an empty image of the frame's size over the playing surface) and
     * the rect that the crop starts from, normalized rect to the frame's pixels.
     */
    private fun showCropSettings(settings: CropSettings?) {
        val cropView = binding.cropView
        if (settings == null) {
            cropView.setImage(null, 0, 0, CropOptions.FLIP_NONE)
            return
        }
        val size = settings.bitmapSize
        cropView.setImage(Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ALPHA_8), 0, 0, CropOptions.FLIP_NONE)
        val rect = settings.initialRect ?: return
        val pixels = Rect(
            (size.width * rect.left).roundToInt(),
            (size.height * rect.top).roundToInt(),
            (size.width * rect.right).roundToInt(),
            (size.height * rect.bottom).roundToInt()
        ).apply { intersect(0, 0, size.width, size.height) }
        cropView.setCropRect(pixels, true)
    }

    /** Takes the player off the crop screen's surface (kept, its position reset) and leaves the screen. */
    fun attachSurfaceHolder() {
        viewModel.timeline.releasePlayer(binding.surfaceView.holder, false, true)
        parentFragmentManager.popBackStack()
    }

    companion object : EditorFragmentFactory
}
