/*
 * Reports export progress as a preview Uri, an optional audio Uri and a percentage.
 */
package app.export

import android.net.Uri

data class ExportProgress(val preview: Uri, val audioUri: Uri?, val percentage: Int) : ExportEvent() {

    override fun toString(): String =
        "Progress(preview=$preview, audioUri=$audioUri, percentage=$percentage)"
}
