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
                // The same extras that PhotoCreationActivity reads: a missing export dir is
                // Uri.EMPTY, and saving to the gallery defaults to true.
                val intent = activity.intent
                return PhotoEditorConfig(
                    saveToGallery = intent.getBooleanExtra("EXTRA_SAVE_PHOTOS_TO_GALLERY", true),
                    exportDir = intent.getParcelableExtra<Uri>("EXTRA_EXPORT_DIR") ?: Uri.EMPTY
                )
            }
            1 -> return PhotoViewModelFactory(activity.application)
            2 -> {
                val image = activity.intent.getParcelableExtra<Uri>("EXTRA_PHOTO_EDITOR")
                // A missing image becomes Uri.EMPTY, which is why case 3 also tests for EMPTY.
                return image ?: Uri.EMPTY
            }
            // true when no image was passed
            3 -> return activity.sourceUri == null || activity.sourceUri == Uri.EMPTY
            4 -> {
                val extras = activity.intent.getBundleExtra("EXTRAS_BUNDLE")
                // A missing bundle becomes an empty Bundle, so case 5 then falls back to its
                // default of true.
                return extras ?: Bundle()
            }
            5 -> return (activity.photoEditorExtras ?: Bundle()).getBoolean("EXTRA_MASTER_MODE", true)
            else -> return activity.intent?.getBooleanExtra("EXTRA_USE_DARK_THEME", true) ?: true
        }
    }
}
