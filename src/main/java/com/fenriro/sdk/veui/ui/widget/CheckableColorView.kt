/*
 * A round colour swatch that draws an oval GradientDrawable inset by a padding dimension, with an
 * optional theme-resolved StateListDrawable drawn on top over the full bounds. Setting color gives
 * the oval a solid fill and setting colors gives it a gradient. setActivated switches the overlay
 * into or out of its activated state and redraws.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import com.circliva.circliva.R
import app.ui.AppUi

class CheckableColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var colors: IntArray = intArrayOf(-1)
        set(value) {
            field = value
            shapeDrawable.colors = value
        }

    var color: Int = 0
        set(value) {
            field = value
            shapeDrawable.setColor(value)
        }

    /**
     * Property defaults go straight into their backing fields without running the setters, so
     * declaring this drawable after color and colors is safe.
     */
    private val shapeDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }

    private val padding = resources.getDimensionPixelSize(
        R.dimen.editor_text_color_padding
    )

    private val stateBackground: StateListDrawable? =
        context.getDrawable(
            AppUi.resolveThemeResource(
                context, R.attr.editorTextColorItemBackground
            )
        )
                /**
                 * The cast yields null when the theme resource is not a StateListDrawable, and
                 * every use below is null-safe.
                 */
                as? StateListDrawable

    override fun onDraw(canvas: Canvas) {
        // The oval is drawn first, so the state overlay always sits on top of it.
        shapeDrawable.draw(canvas)
        stateBackground?.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For a 48 px view with a padding of 4 px, the oval occupies 4..44 on both axes.
        shapeDrawable.setBounds(padding, padding, w - padding, h - padding)
        stateBackground?.setBounds(0, 0, w, h)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        // An empty state array clears the activated look.
        val intArray = if (activated) intArrayOf(android.R.attr.state_activated) else intArrayOf()
        stateBackground?.state = intArray
        // The overlay is drawn by hand in onDraw rather than as the background, so the view has to
        // request its own redraw.
        invalidate()
    }
}
