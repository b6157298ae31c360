package dispatch

import android.net.Uri
import android.util.Log
import app.export.UploadJob
import app.recording.EncodingListener
import java.io.File

/**
 * Shared callback object for several listener interfaces; [kind] selects
 * which behaviour applies to [target].
 */
class EventDispatcher(
    val target: Any?,
    val kind: Int,
) : EncodingListener {

    override fun onEncodingCompleted(
        file: File,
        duration: Long,
        e: Exception?,
    ) {
        if (e != null) {
            Log.e("ExportForeground", "Export audio encoding failed for " + file.path, e)
            return
        }
        val exporter = target as UploadJob
        Log.d("ExportForeground", "Export onAudioEncoded = " + file.path)
        // The URI is assigned before exporter.launchOnMain() runs, so that call already sees it.
        exporter.uri = Uri.fromFile(file)
        exporter.launchOnMain()
    }
}
