/*
 * Serves as a one-argument callback for PhotoCreationActivity whose behavior is fixed by the
 * action given at construction; only the insets case reads the argument.
 */
package app.photo.ui

import android.view.WindowInsets
import android.widget.FrameLayout
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.google.android.gms.internal.play_billing.AppHelpers

/**
 * Callbacks of [PhotoCreationActivity]: [action] 0 applies window insets, any other value closes the screen.
 */
class PhotoCreationCallback(val activity: PhotoCreationActivity, val action: Int) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                // Throws if the argument is null or is not a WindowInsets.
                val insets = arg as WindowInsets
                val frameLayout = activity.binding.effectActionImage as FrameLayout
                AppHelpers.padBySystemWindowInsets(frameLayout, insets, true, true)
            }
            else -> activity.finish()
        }
    }
}
