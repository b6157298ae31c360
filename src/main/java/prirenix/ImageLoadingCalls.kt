package prirenix

import android.net.Uri
import android.widget.ImageView
import app.effects7.ImageLoading

/**
 * ImageLoading.loadWithOptions with named arguments, as the clipping lists call it: the placeholder and error image,
 * rounded corners (0 keeps the view's scale type) and memorySizeKb, the 7th argument of the Java form; the image
 * stays cacheable (bit 0x40 of the Java form's default mask).
 */
fun ImageLoading.loadWithOptions(
    imageView: ImageView,
    imageUrl: Uri,
    placeholder: Int? = null,
    errorPlaceholder: Int? = null,
    cornerRadius: Int = 0,
    memorySizeKb: Int = 0,
) = ImageLoading.loadWithOptions(this, imageView, imageUrl, placeholder, errorPlaceholder, cornerRadius, memorySizeKb, 0x40)
