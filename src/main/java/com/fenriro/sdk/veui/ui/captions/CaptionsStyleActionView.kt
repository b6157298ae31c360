/*
 * Builds six views from a layout into a binding and gives each of the five buttons a
 * CaptionsStyleClickAction carrying this view and its own code. Alignment and fill state live in
 * two properties whose setters redraw icons through updateIcons, which picks drawables from two
 * index arrays. One more method shows or hides the binding's group.
 */
package com.fenriro.sdk.veui.ui.captions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import captionstyles.CaptionsStyleActionCallback
import captionstyles.CaptionsStyleClickAction
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.crypto.legacy.ErrorReporter
import app.stories.TextAlignment
import app.ui.binding2.ImageGroupBinding

/**
 * Shows captions style actions like select font, change text color,
 * switch text align and fill text
 */
class CaptionsStyleActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var actionCallback: CaptionsStyleActionCallback? = null

    val binding: ImageGroupBinding

    /**
     * Setting this or textFillBackground calls updateIcons, which reads binding, so the setters
     * work only once init has assigned it. The initial values here bypass the setters.
     */
    var currentTextAlignment = app.stories.TextAlignment.DEFAULT
        set(value) {
            field = value
            updateIcons()
        }

    var textFillBackground = false
        set(value) {
            field = value
            updateIcons()
        }

    /**
     * Index 0 is the off icon and 1 the on icon, matching the false/true choice in updateIcons.
     * These arrays must stay declared above init: updateIcons runs inside init and would find them
     * still null if they were initialised later.
     */
    private val fillBackgroundIcons = intArrayOf(
        R.drawable.ic_captions_fill_background_off,
        R.drawable.ic_captions_fill_background_on
    )

    /**
     * This array is indexed by currentTextAlignment.value, so value 1 selects the center icon, and
     * a value outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private val textAlignIcons = intArrayOf(
        R.drawable.ic_captions_text_align_start,
        R.drawable.ic_captions_text_align_center,
        R.drawable.ic_captions_text_align_end
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.captions_style_action_view, this)

        val alignButton = AppHelpers.findChildViewById(R.id.editorTextAlignBtn, this) as ImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.editorTextAlignBtn))
        val appearanceParamsGroup = AppHelpers.findChildViewById(R.id.editorTextAppearanceParamsGroup, this) as Group?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.editorTextAppearanceParamsGroup))
        val colorButton = AppHelpers.findChildViewById(R.id.editorTextColorBtn, this) as ImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.editorTextColorBtn))
        val fillButton = AppHelpers.findChildViewById(R.id.editorTextFillBtn, this) as ImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.editorTextFillBtn))
        val styleButton = AppHelpers.findChildViewById(R.id.editorTextStyleBtn, this) as ImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.editorTextStyleBtn))
        val typefaceButton = AppHelpers.findChildViewById(R.id.editorTextTypefaceBtn, this) as ImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.editorTextTypefaceBtn))
        binding = ImageGroupBinding(
            alignButton,
            appearanceParamsGroup,
            colorButton,
            fillButton,
            styleButton,
            typefaceButton
        )

        typefaceButton.setImageResource(R.drawable.ic_captions_font_selector)
        AppHelpers.setOnClickListener(typefaceButton, CaptionsStyleClickAction(this, DEFAULT_VALUE))

        colorButton.setImageResource(R.drawable.ic_captions_text_color_selector)
        // Codes are offsets from DEFAULT_VALUE: typeface 0, colour 1, align 2, fill 3, style 4.
        // Changing the constant shifts all five together.
        AppHelpers.setOnClickListener(colorButton, CaptionsStyleClickAction(this, DEFAULT_VALUE + 1))

        AppHelpers.setOnClickListener(alignButton, CaptionsStyleClickAction(this, DEFAULT_VALUE + 2))

        AppHelpers.setOnClickListener(fillButton, CaptionsStyleClickAction(this, DEFAULT_VALUE + 3))

        styleButton.setImageResource(R.drawable.ic_text_style_selector)
        AppHelpers.setOnClickListener(styleButton, CaptionsStyleClickAction(this, DEFAULT_VALUE + 4))
        // Applies the starting state (fill off, default alignment) once binding exists. The align
        // and fill buttons get no fixed image above, unlike the other three.
        updateIcons()
    }

    fun updateIcons() {
        binding.thirdImage.setImageResource(fillBackgroundIcons[if (textFillBackground) 1 else 0])
        binding.firstImage.setImageResource(textAlignIcons[currentTextAlignment.value])
    }

    fun setSupportsAppearanceParams(supports: Boolean) {
        // GONE also frees the space, so the constraint layout closes up around whatever is hidden.
        binding.group.visibility = if (supports) VISIBLE else GONE
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


}
