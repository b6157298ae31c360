package app.photo.ui

import android.net.Uri
import android.os.Bundle
import com.fenriro.sdk.pe.PhotoCreationActivity
import photoeditor.PhotoEditorConfig

/**
 * Lazy value providers of [PhotoCreationActivity], selected by [action].
 */
class PhotoCreationSupplier(val activity: PhotoCreationActivity, val action: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                val config = activity.intent?.getParcelableExtra<PhotoEditorConfig>("PHOTO_EDITOR_CONFIG")
                // Throws IllegalArgumentException when the intent or the config extra is missing.
                return requireNotNull(config)
            }
            1 -> return PhotoCreationFactory(activity.application)
            2 -> {
                val image = activity.intent.getParcelableExtra<Uri>("EXTRA_IMAGE")
                // A missing image becomes Uri.EMPTY, which is why case 3 also tests for EMPTY.
                return image ?: Uri.EMPTY
            }
            // true when no image was passed
            3 -> return activity.A.value == null || activity.A.value == Uri.EMPTY
            4 -> {
                val extras = activity.intent.getBundleExtra("EXTRAS_BUNDLE")
                // A missing bundle becomes an empty Bundle, so case 5 then falls back to its
                // default of true.
                return extras ?: Bundle()
            }
            5 -> return (activity.C.value as Bundle).getBoolean("EXTRA_MASTER_MODE", true)
            else -> return activity.intent?.getBooleanExtra("EXTRA_APPLY_DARK_THEME", true) ?: true
        }
    }
}
