package events

import android.animation.Animator
import android.view.MotionEvent
import android.view.View
import app.capture.CameraExposureView
import camera.CameraFragment
import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView
import recording.ExposurePointParams

/**
 * A confirmed single tap on a view, given the event and its x and y (TrackGestureListener type 0
 * hands it on). Kind 3 is the camera preview's tap to expose: the camera meters exposure and focus
 * at the tapped point (CameraHandler message 12), and the exposure marker plays its animation there.
 * The view's gesture callback must wrap a CameraFragment, as its double tap (SwitchedThunk0 kind 15)
 * reads it; with no callback set the tap does nothing.
 */
class TapAction(private val owner: Any, private val kind: Int) : (MotionEvent, Float, Float) -> Unit {

    override fun invoke(event: MotionEvent, x: Float, y: Float) {
        when (kind) {
            3 -> {
                val gesturesView = owner as CameraGesturesView
                val fragment = (gesturesView.cameraGestureCallback ?: return).target as CameraFragment
                val handler = fragment.viewModel.cameraHolder.camera().getRenderHandler()
                handler?.sendMessage(
                    handler.obtainMessage(12, ExposurePointParams(x, y, gesturesView.width, gesturesView.height))
                )
                showExposureMarker(fragment, gesturesView, x, y)
            }
        }
    }

    /**
     * Centres the marker (the view that CameraFragment adds over the preview container in onResume)
     * on the tapped point, converted from the gesture view's coordinates to the container's, and
     * replays its shrink, grow and fade animation from the start.
     */
    private fun showExposureMarker(fragment: CameraFragment, gesturesView: View, x: Float, y: Float) {
        val provider = fragment.overlaysManager as? CameraExposureView ?: return
        val marker = provider.view ?: return
        val container = fragment.binding.cameraOverlayContainer
        val gesturesLocation = IntArray(2)
        val containerLocation = IntArray(2)
        gesturesView.getLocationInWindow(gesturesLocation)
        container.getLocationInWindow(containerLocation)
        val animator = provider.dimensionLazy.value as Animator
        animator.cancel()
        marker.x = x + gesturesLocation[0] - containerLocation[0] - marker.width / 2f
        marker.y = y + gesturesLocation[1] - containerLocation[1] - marker.height / 2f
        marker.alpha = 1f
        marker.scaleX = 1f
        marker.scaleY = 1f
        marker.visibility = View.VISIBLE
        animator.start()
    }
}
