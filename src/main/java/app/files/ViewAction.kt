package app.files

import android.view.View

/** An action run on a clicked view (DebouncedClickListener runs it once per accepted click). */
fun interface ViewAction {
    fun invoke(view: View)
}
