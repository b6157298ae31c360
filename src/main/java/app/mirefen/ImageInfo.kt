package app.mirefen

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageInfo(
    val sourceUri: Uri,
    val height: Int,
    val width: Int
): Parcelable
