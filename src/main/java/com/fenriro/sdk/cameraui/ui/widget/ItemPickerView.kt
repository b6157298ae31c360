/*
 * Horizontal row whose items are appended by setItems and selected by tag, with touches going to a
 * listener built with this view; setSelectedByTag selects each child whose tag equals the given
 * one and deselects every other.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.iterator

import app.camera.ViewCallback
import app.editor.PipetteTouchListener

class ItemPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : LinearLayout(context, attrs, defStyleAttr) {
    var changeCallback: ViewCallback? = null

    init {
        orientation = HORIZONTAL
        setOnTouchListener(PipetteTouchListener(this, 6))
    }

    fun setItems(list: List<View>) {
        // Views are appended without removing existing children, so a second call adds after the
        // first list.
        for (view in list) {
            addView(view)
        }
    }

    fun setSelectedByTag(tag: Any) {
        for (view in this) {
            view.isSelected = view.tag == tag
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
