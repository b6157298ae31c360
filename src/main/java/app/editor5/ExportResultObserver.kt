/*
 * Reacts to each change of a consumable value in one of two ways chosen by type. With type 0 it
 * restarts the host fragment's animation when primaryList is hidden. With any other type the
 * consumed value is a source Uri, which is exported through the hosting PhotoCreationActivity
 * before that activity is finished with a result. If consume() yields null, nothing happens. If
 * the host is not inside a PhotoCreationActivity, the Uri is dropped and the activity is not
 * finished.
 */
package app.editor5

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.effects7.PermissionState
import app.stories.ConsumableValue
import com.fenriro.sdk.pe.PhotoCreationActivity

class ExportResultObserver(
    val host: PhotoEditorFragment,
    val type: Int,
) : Observer<ConsumableValue<*>?> {
    override fun onChanged(value: ConsumableValue<*>?) {
        when (type) {
            0 -> {
                value?.consume()?.let {
                    // The consumed content is ignored; any non-null value triggers the reset, but
                    // only when primaryList is not VISIBLE.
                    if (host.binding.primaryList.visibility != View.VISIBLE) host.resetAnimation()
                }
            }
            else -> {
                (value?.consume() as Uri?)?.let { uri ->
                    val activity = host.activity as? PhotoCreationActivity ?: return
                    // Permissions are checked before the export runs; only DENIED counts as not
                    // granted, so every other state is treated as granted.
                    val permissionsGranted =
                        activity.getPermissionState() != PermissionState.DENIED
                    Log.d(
                        "PhotoCreationActivity",
                        "proceedAfterEditor source = $uri, permissions granted = $permissionsGranted"
                    )
                    // Any Throwable from prepareExport is logged and turned into Uri.EMPTY, which
                    // the check below treats as a failure, so this path always ends the activity.
                    val exportedUri = try {
                        activity.prepareExport(uri)
                    } catch (exc: Throwable) {
                        Log.w(
                            "PhotoCreationActivity",
                            "Cannot export uri! Source = $uri",
                            exc
                        )
                        Uri.EMPTY
                    }
                    Log.d("PhotoCreationActivity", "proceedAfterEditor exported uri = $exportedUri")
                    // Cancels when the export failed or permissions are denied. Only a
                    // successfully exported Uri is returned as RESULT_OK.
                    if (exportedUri == Uri.EMPTY || !permissionsGranted) {
                        Log.e(
                            "PhotoCreationActivity",
                            "Export was not success or permissions are not granted! Finish",
                            null
                        )
                        // A cancelled result carries no data Intent, so the caller gets no Uri.
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    } else {
                        Log.d("PhotoCreationActivity", "finishWithResult = $exportedUri")
                        val data = Intent()
                        // The caller reads the exported Uri from the EXTRA_EXPORTED extra.
                        data.putExtra("EXTRA_EXPORTED", exportedUri)
                        activity.setResult(Activity.RESULT_OK, data)
                        activity.finish()
                    }
                }
            }
        }
    }
}
