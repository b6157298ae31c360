package lambdas

import android.view.SurfaceView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CameraScreenBinding
import com.circliva.circliva.R
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView
import com.fenriro.sdk.core.ui.widget.WaitDialogView

/**
 * A fragment's view binding made from its view, by [kind]: 15 is the camera screen
 * (fragment_camera). A missing view fails with its id's name.
 */
class BindingFactories(arity: Int, val kind: Int) : (View) -> CameraScreenBinding {

    override fun invoke(view: View): CameraScreenBinding {
        check(kind == 15) { "No binding of kind $kind" }
        val container = find<ConstraintLayout>(view, R.id.container)
        // The weatherman overlay hands its touches on to rootView. The layout's root holds the
        // overlay itself, so a touch sent there would come back to it; the container under it,
        // which holds the camera overlay, takes them instead.
        return CameraScreenBinding(
            container, find<CameraOverlayView>(view, R.id.cameraOverlay), container,
            find<WaitDialogView>(view, R.id.waitDialog), find<SurfaceView>(view, R.id.surfaceView),
            find<WeathermanOverlayView>(view, R.id.weathermanOverlay)
        )
    }

    private fun <T : View> find(root: View, id: Int): T =
        root.findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
