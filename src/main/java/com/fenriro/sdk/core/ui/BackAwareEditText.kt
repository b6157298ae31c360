/*
 * An edit text that reports a released back key through an optional callback before the input
 * method handles it, then lets the usual back handling go on.
 */
package com.fenriro.sdk.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackAwareEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    var onBackPressed: (() -> Unit)? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up event is matched, so the callback fires once per press.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onBackPressed?.invoke()
            // Returning false leaves the event unconsumed, so the input method and the view still
            // handle back after the callback.
            false
        } else {
            super.onKeyPreIme(keyCode, event)
        }
    }

}
