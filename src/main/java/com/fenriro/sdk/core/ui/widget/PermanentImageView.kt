/*
 * Image view that can be frozen: while permanentState is true, each image setter and
 * setBackgroundResource overridden here is ignored, so what was shown when freezing began stays in
 * place.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PermanentImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    /**
     * Starts false; setting it back to false does not replay calls that were dropped in the
     * meantime.
     */
    var permanentState = false

    override fun setBackgroundResource(resid: Int) {
        if (!permanentState) super.setBackgroundResource(resid)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        if (!permanentState) super.setImageBitmap(bm)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        if (!permanentState) super.setImageDrawable(drawable)
    }

    override fun setImageResource(resId: Int) {
        if (!permanentState) super.setImageResource(resId)
    }
}
