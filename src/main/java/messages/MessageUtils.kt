package messages

import android.view.View
import app.ui.AppUi

/**
 * The editor timeline's short messages under a view, by the names its callbacks call them: the
 * app's snackbar (AppUi), from a string resource or from a text.
 */
object MessageUtils {
    fun showMessage(textResId: Int, view: View) = AppUi.showSnackbar(textResId, view)

    fun showText(view: View, text: String) {
        AppUi.createSnackbar(view, text)
    }
}
