package camera

import android.view.View
import app.layout.TwoViewBinding
import com.circliva.circliva.R
import com.fenriro.sdk.core.ui.widget.WaitDialogView

/**
 * The wait overlay's two views (layout_wait_dialog), as CameraFragment reads them from the overlay under its
 * binding's shrunk name c: the blur and the progress image.
 */
internal val WaitDialogView.c: TwoViewBinding
    get() = TwoViewBinding(findViewById<View>(R.id.waitDialogBlurView), findViewById<View>(R.id.waitDialogImageView))

internal val TwoViewBinding.blurView: View get() = firstView

internal val TwoViewBinding.progressImage: View get() = secondView
