package camera

import android.view.View
import app.layout.TwoViewBinding

/**
 * The wait overlay's two views (layout_wait_dialog), as CameraFragment reads them from the overlay's binding: the
 * blur and the progress image.
 */
internal val TwoViewBinding.blurView: View get() = firstView

internal val TwoViewBinding.progressImage: View get() = secondView
