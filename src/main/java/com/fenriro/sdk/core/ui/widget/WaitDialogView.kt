/*
 * FrameLayout that inflates a wait-dialog layout, keeps its blur view and image view in a
 * TwoViewBinding, and clears the image bitmap whenever it is set to GONE.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.fenriro.sdk.core.ui.widget.blur.BlurView
import com.circliva.circliva.R
import app.layout.TwoViewBinding

class WaitDialogView : FrameLayout {

    val bindings: TwoViewBinding

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_wait_dialog, this)

        // Find and init all views:
        val waitDialogBlurView = findViewById<BlurView>(R.id.waitDialogBlurView)
        val waitDialogImageView = findViewById<AppCompatImageView>(R.id.waitDialogImageView)
        // If both views are missing, the error names the blur view, because it is checked first.
        if (waitDialogBlurView == null || waitDialogImageView == null) {
            val issueViewId = if (waitDialogBlurView == null) R.id.waitDialogBlurView else R.id.waitDialogImageView
            throw NullPointerException("Missing required view with ID: ${resources.getResourceName(issueViewId)}")
        }
        // setVisibility casts secondView back to AppCompatImageView, so the image view must be
        // passed second.
        bindings = TwoViewBinding(waitDialogBlurView as View, waitDialogImageView as View)

        // Clickable and focusable, so this view takes touches itself rather than leaving them to
        // views below it.
        isClickable = true
        isFocusable = true
    }

    override fun setVisibility(visibility: Int) {
        // The bitmap is cleared only for GONE, so an INVISIBLE view keeps its image.
        if (visibility == View.GONE) {
            (bindings.secondView as AppCompatImageView).setImageBitmap(null)
        }
        super.setVisibility(visibility)
    }
}
