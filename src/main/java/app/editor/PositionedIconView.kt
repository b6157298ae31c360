/*
 * Inflates a layout holding one icon into this FrameLayout and wraps its image in a binding, which
 * both setters then drive. The icon view must exist after inflation; if it does not, construction
 * reports the missing ID and throws. setIconSize only works once the image already carries layout
 * params.
 */
package app.editor

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.crypto.legacy.ErrorReporter
import app.ui.binding2.ImageOnlyBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

class PositionedIconView(context: Context) : FrameLayout(context, null, 0) {
    val binding: ImageOnlyBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_transition_icon, this)
        // The image is looked up by ID in the freshly inflated children, so the layout must
        // declare transitionIconView.
        val img = AppHelpers.findChildViewById(R.id.transitionIconView, this) as ImageView?
        if (img == null) {
            ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.transitionIconView))
            throw NullPointerException()
        }
        binding = ImageOnlyBinding(img)
    }

    fun setIcon(resId: Int) {
        binding.image.setImageResource(resId)
        // The resource ID is also stored as the view's tag, so the view itself shows which icon it
        // displays.
        binding.image.tag = resId
    }

    fun setIconSize(size: Int) {
        val img = binding.image
        val lp = img.layoutParams
        // With no layout params the size is not applied: the problem is reported and the call
        // returns.
        if (lp == null) {
            ErrorReporter.fail("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            return
        }
        lp.width = size
        lp.height = size
        img.layoutParams = lp
    }
}
