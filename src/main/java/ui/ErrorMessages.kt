package ui

import android.view.View
import app.ui.AppUi

/**
 * Shows [message] on [view] as the app's short snackbar (AppUi.createSnackbar): the music editor's
 * word on a picked track that it can't use.
 */
fun showError(view: View, message: CharSequence) {
    AppUi.createSnackbar(view, message.toString())
}
