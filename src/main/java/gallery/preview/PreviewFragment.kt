/*
 * Shows one gallery item in a container fitted to the window minus padding, grows it out of the
 * tapped thumbnail, and shrinks it back before leaving. Input comes from PreviewArgs. The back
 * key, the close button and the action button each end in setFragmentResult, which posts a
 * PreviewResult under the request key once, runs the reverse animation and then pops the back
 * stack. ViewTransformStore carries the thumbnail-to-container transform from the first pre-draw
 * to animateToPreview. For videos, the view model's exoPlayer follows resume and pause and is
 * stopped and released with the view, while loadPreview plays on the surface and hides the image
 * at the first frame.
 */
package gallery.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.fenriro.sdk.gallery.databinding.FragmentPreviewBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import app.stories.BaseStoriesFragment

import app.effects7.ImageLoading

import transition.ViewTransformStore

import app.utils.CommonUtils.Companion.dpToPx

import viewbinding.viewBinding

/**
 * Fragment showing a full-size preview of an image or video.
 */
class PreviewFragment : BaseStoriesFragment(R.layout.fragment_preview) {

    companion object {
        /**
         * Milliseconds, shared by the opening and closing animations.
         */
        private const val ANIMATION_DURATION = 150L
    }

    val binding: FragmentPreviewBinding by viewBinding(FragmentPreviewBinding::bind)
    val viewModel: PreviewViewModel by viewModel()
    /**
     * Throws if the arguments lack EXTRA_PREVIEW_ARGS. Read on the main thread only, so no lock is
     * needed.
     */
    val previewArgs: PreviewArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<PreviewArgs>("EXTRA_PREVIEW_ARGS")!!
    }
    private val transitionHelper: ImageLoading by inject { parametersOf(this) }
    /**
     * Enabled from the start, so back goes through the closing animation and result instead of an
     * immediate pop.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setFragmentResult(selected = false)
        }
    }

    /**
     * Set once a result has been posted, so it is posted and popped only once.
     */
    private var resultPosted = false

    override fun screenName(): String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as owner ties the callback's registration to this fragment's
        // lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        viewModel.state.visible = false
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the view, while play and pause follow onResume and onPause.
        if (previewArgs.isVideo) {
            val mediaPlayer = viewModel.source.exoPlayer
            mediaPlayer.stop()
            mediaPlayer.release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (previewArgs.isVideo) {
            viewModel.source.exoPlayer.setPlayWhenReady(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (previewArgs.isVideo) {
            viewModel.source.exoPlayer.setPlayWhenReady(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        // Puts the video surface above other regular surfaces in the window.
        binding.previewVideoSurface.setZOrderMediaOverlay(true)
        with(binding) {
            // The container is the window minus 20dp on each side and 78dp at top and bottom.
            val horizontalPadding = dpToPx(20f)
            val verticalPadding = dpToPx(78f)

            // currentWindowMetrics needs API 30; older devices read the default display's metrics
            // instead.
            val (displayWidth, displayHeight) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val currentWindowMetrics = requireActivity().windowManager.currentWindowMetrics
                (currentWindowMetrics.bounds.right - currentWindowMetrics.bounds.left) to
                        (currentWindowMetrics.bounds.bottom - currentWindowMetrics.bounds.top)
            } else {
                val metrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                metrics.widthPixels to metrics.heightPixels
            }

            val containerSize = Size(
                    (displayWidth - horizontalPadding * 2).toInt(),
                    (displayHeight - verticalPadding * 2).toInt()
            )

            // Fit the media into the container keeping its aspect ratio
            val imageSize = if (containerSize.width == 0 || containerSize.height == 0 || previewArgs.mediaSize.width == 0 || previewArgs.mediaSize.height == 0) {
                // Any zero dimension gives a 0x0 container and avoids dividing by zero below.
                Size(0, 0)
            } else if (previewArgs.mediaSize.width >= containerSize.width) {
                // Wide media is scaled down to the container width, then further if it is still
                // too tall. Example: media 1000x3000 in a 900x1500 container gives scale 1.11 and
                // height 2700; then scale 1.8 gives 500x1500.
                var scale = previewArgs.mediaSize.width.toFloat() / containerSize.width
                val width = containerSize.width
                var height = previewArgs.mediaSize.height / scale
                if (height >= containerSize.height) {
                    scale = height / containerSize.height
                    height = height / scale
                    val width = width / scale
                    Size(width.toInt(), height.toInt())
                } else Size(width, height.toInt())
            } else {
                // Narrower media is scaled up to the container width. Example: media 500x400 in a
                // 1000x1500 container gives scale 2, so 1000x800; a height past the container is
                // brought back down as above.
                val scale = containerSize.width.toFloat() / previewArgs.mediaSize.width
                val width = containerSize.width
                var height = previewArgs.mediaSize.height * scale
                if (height >= containerSize.height) {
                    var newScale = height / containerSize.height
                    height = height / newScale
                    val width = width / newScale
                    Size(width.toInt(), height.toInt())
                } else Size(width, height.toInt())
            }
            (previewContainer.layoutParams as ConstraintLayout.LayoutParams).let {
                it.height = imageSize.height
                it.width = imageSize.width
                previewContainer.layoutParams = it
            }
            // The button shows the item's current selection state, but a tap always posts true.
            previewActionBtn.isSelected = previewArgs.isSelected
            previewActionBtn.text = if (previewArgs.isSelected) {
                getString(R.string.preview_unselect)
            } else {
                getString(R.string.preview_select)
            }

            AppHelpers.setOnClickListener(previewActionBtn) {
                setFragmentResult(selected = true)
            }

            AppHelpers.setOnClickListener(previewCloseBtn) {
                setFragmentResult(selected = false)
            }

            ImageLoading.loadInto(transitionHelper,
                    previewImageView,
                    previewArgs.uri,
                    null, null, PreviewViewCallback(this@PreviewFragment, 2),
                    PreviewProvider(this@PreviewFragment, 2), 12,
            )
            previewContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed at once, so the transform is taken from the first laid-out position
                    // only.
                    previewContainer.viewTreeObserver.removeOnPreDrawListener(this)
                    // The tapped thumbnail (thumbPos: its place on screen, then its width and height) against this view.
                    val place = IntArray(2).also { previewContainer.getLocationOnScreen(it) }
                    val thumb = previewArgs.thumbPos
                    // Deltas are the thumbnail's corner minus the container's screen corner;
                    // scales divide the thumbnail's width and height by the container's. Example:
                    // thumb (100,200,300,300) and container at (40,160) sized 1000x800 give deltas
                    // 60,40 and scales 0.3 and 0.375.
                    ViewTransformStore.viewTransformation = ViewTransformation(
                        (thumb.left - place[0]).toFloat(), (thumb.top - place[1]).toFloat(),
                        thumb.right.toFloat() / previewContainer.width, thumb.bottom.toFloat() / previewContainer.height
                    )
                    if (ViewTransformStore.isViewTransformationInitialized()) {
                        val viewTransformation = ViewTransformStore.viewTransformation
                        // start from the thumbnail's scale and position
                        previewContainer.pivotX = 0f
                        previewContainer.pivotY = 0f
                        previewContainer.scaleX = viewTransformation.widthScale
                        previewContainer.scaleY = viewTransformation.heightScale
                        previewContainer.translationX = viewTransformation.leftDelta
                        previewContainer.translationY = viewTransformation.topDelta
                        // animate to final state
                        previewContainer.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .translationX(0f)
                            .translationY(0f)
                            .setInterpolator(DecelerateInterpolator())
                            .setDuration(ANIMATION_DURATION)
                    }
                    // ViewPropertyAnimator starts on its own, so this frame draws the
                    // thumbnail-sized start state.
                    return true
                }
            })
        }
    }

    fun animateToPreview(callback: () -> Unit) {
        val container = binding.previewContainer
        // With no stored transform, it returns without animating and without running callback.
        if (!ViewTransformStore.isViewTransformationInitialized()) return
        container.pivotX = 0f
        container.pivotY = 0f
        // animate back to the thumbnail's scale and position
        container.animate()
            .scaleX(ViewTransformStore.viewTransformation.widthScale)
            .scaleY(ViewTransformStore.viewTransformation.heightScale)
            .translationX(ViewTransformStore.viewTransformation.leftDelta)
            .translationY(ViewTransformStore.viewTransformation.topDelta)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                // onAnimationEnd also runs when the animation is cancelled, so the callback still
                // fires.
                override fun onAnimationEnd(animation: Animator) {
                    callback()
                }
            })
    }

    fun setFragmentResult(selected: Boolean) {
        // Back, close and action can all fire; only the first call posts and pops.
        if (resultPosted) return
        resultPosted = true
        val result = PreviewResult(selected, previewArgs.uri)
        val fragmentManager = requireActivity().supportFragmentManager
        // Posted on the activity's fragment manager before the closing animation, under bundle key
        // KEY_PREVIEW_RESULT.
        fragmentManager.setFragmentResult(
                previewArgs.requestKey,
                bundleOf("KEY_PREVIEW_RESULT" to result)
        )
        animateToPreview {
            // Popping waits for the shrink to finish, so the preview does not vanish
            // mid-animation.
            fragmentManager.popBackStack()
        }
    }

    fun loadPreview() {
        with(binding) {
            previewVideoSurface.visibility = View.VISIBLE
            val player = viewModel.source
            // The image covers the surface until the first video frame, then is hidden.
            player.onFirstFrame = {
                previewImageView.visibility = View.GONE
            }
            // Plays the args' uri into the SurfaceView's holder, which was made visible above.
            player.playWithSurface(previewVideoSurface.holder, previewArgs.uri)
        }
    }

}
