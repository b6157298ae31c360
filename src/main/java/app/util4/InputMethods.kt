package app.util4

import android.content.Context
import android.view.inputmethod.InputMethodManager

/** The system's input method manager, which shows and hides the soft keyboard; null where there is none. */
fun Context.inputMethodManager(): InputMethodManager? = getSystemService(InputMethodManager::class.java)
