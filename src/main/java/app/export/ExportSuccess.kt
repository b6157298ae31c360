/*
 * Carries a successful export result, with its videos, a bundle and a preview, and prints itself
 * as Success.
 */
package app.export

import android.os.Bundle
import java.util.ArrayList

data class ExportSuccess(
    val videoList: ArrayList<ExportedVideo>,
    val exportBundle: Bundle,
    val preview: ExportedPreview

) : ExportResult() {

    override fun toString(): String =
        "Success(videoList=$videoList, exportBundle=$exportBundle, preview=$preview)"
}
