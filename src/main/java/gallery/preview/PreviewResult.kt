/*
 * Result a preview posts: the flag given to setFragmentResult and the previewed uri.
 */
package gallery.preview

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PreviewResult(
        val selectionChanged: Boolean,
        val uri: Uri
) : Parcelable
