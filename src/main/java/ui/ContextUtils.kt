package ui

import android.content.Context
import android.view.ContextThemeWrapper
import com.circliva.circliva.R

/** Context helpers of the camera screen. */
object ContextUtils {

    /**
     * The context in the app's theme (the application's, as the manifest gives it), for views and values that the
     * camera's view model builds outside an activity: the PiP layouts read their offsets and sizes through it.
     */
    @JvmStatic
    fun wrap(context: Context): Context = ContextThemeWrapper(context, R.style.Theme_Circliva)
}
