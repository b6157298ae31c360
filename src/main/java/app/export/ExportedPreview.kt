/*
 * Holds the Uri of the image made as the export's preview.
 */
package app.export

import android.net.Uri

data class ExportedPreview(
    val imageUri: Uri
)
