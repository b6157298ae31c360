package camera

import app.editor.OverlayCallback
import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView

/*
 * The setters of WeathermanOverlayView's Kotlin properties under the names that CameraFragment
 * calls them by (setCallback, setOnLayoutChanged), which Kotlin does not expose for its own
 * properties.
 */

fun WeathermanOverlayView.setCallback(value: OverlayCallback?) {
    callback = value
}

/** The action may be a Java Function0 (ArgumentThunk); its result is ignored. */
fun WeathermanOverlayView.setOnLayoutChanged(action: Function0<*>) {
    onLayoutChanged = { action.invoke() }
}
