/*
 * Adapts one untyped target object to two callbacks by casting it to the type each method needs.
 * onPreviewResult toggles the gallery item whose selection changed in preview. setActive either
 * runs the target action or logs an error. A target of the wrong type fails with a
 * ClassCastException at the cast.
 */
package app.callback2

import android.os.Bundle
import android.util.Log
import app.callback.StateListener
import app.db.PoolTimeoutAction
import app.gallery4.GalleryFragment
import app.gallery4.GalleryPagerFragment
import gallery.preview.PreviewResult

class DelegatingCallback(
    private val target: Any,
    private val kind: Int,
) : StateListener {

    /** The object that this callback works on; GLEffectsDrawer reads the player thread of kind 11 back through it. */
    val delegate: Any get() = target

    fun onPreviewResult(
        requestKey: String,
        result: Bundle,
    ) {
        val fragment = target as GalleryFragment
        val previewResult = result.getParcelable<PreviewResult>("KEY_PREVIEW_RESULT")
        if (previewResult != null && previewResult.selectionChanged) {
            // Returns without toggling when no view-model item has the previewed URI, or when the
            // bundle holds no result or the selection did not change.
            val vmState = fragment.galleryViewModel.items.firstOrNull {
                it.sourceUri == previewResult.uri
            } ?: return
            val callback = fragment.callback as GalleryPagerFragment?
            callback?.toggleItem(vmState, -1)
        }
    }

    override fun setActive(status: Boolean) {
        val action = target as PoolTimeoutAction
        if (status) {
            action.invoke()
        } else {
            Log.e(
                "FenriroLicense",
                "Your license has been revoked or expired. Please contact Fenriro https://www.fenriro.com/faq/kb-tickets/new",
                null
            )
        }
    }
}
