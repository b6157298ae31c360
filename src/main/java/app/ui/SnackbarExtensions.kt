package app.ui

import android.view.View

/** Shows a short snackbar with the given text on this view, in AppUi's surface colour (the editor's split error). */
fun View.showSnackbar(text: String) {
    AppUi.createSnackbar(this, text)
}
