package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.children

import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.circliva.circliva.R

/**
 * Container that arranges its items as a small list
 * with additional alignment. Some of elements may appear as picker.
 */
class CustomIconsContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Child measured widths are only valid after super.onMeasure, so the margins below are
     * computed afterwards.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // align to the widest titled element,
        // but no wider than ItemPickerView if a picker is present
        val pickerWidth = maxPickerWidth
        var maxWidth = 0
        children.forEach { child ->
            val width = when (child) {
                is TitledImageView -> child.measuredWidth
                is ViewGroup -> child.children.find { it is TitledImageView }?.measuredWidth ?: 0
                else -> 0
            }
            // A width above pickerWidth sets maxWidth to pickerWidth outright instead of taking
            // the max. For example, with no picker and widths 40 and 56, maxWidth is 56.
            maxWidth = if (pickerWidth != 0 && width > pickerWidth) pickerWidth else maxOf(maxWidth, width)
        }

        children
            .filter { it is TitledImageView }
            .forEach { view ->
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                // Centres the item in a column of maxWidth placed after the picker width: maxWidth
                // 56, item 40, picker 48 gives 8 + 48 = 56.
                params.marginStart = (maxWidth - view.measuredWidth) / 2 + pickerWidth
                view.layoutParams = params
            }

        // find elements that aren't titled elements themselves
        children.filter { it !is TitledImageView }
            .forEach { view ->
                if (view is ViewGroup) {
                    // the titled element inside such a group defines the content padding
                    val pickerView = view.children.find { it is TitledImageView }
                    val pickerViewWidth = pickerView?.measuredWidth ?: 0
                    val pickerContentPadding = pickerView?.let {
                        val pickerWidth = it.measuredWidth
                        val titledContentWidth =
                            requireNotNull(it.findViewById<View>(R.id.titledImageImage)).measuredWidth
                        (pickerWidth - titledContentWidth) / 2
                    } ?: 0

                    // align it under maximum width of not picker element
                    val nonTitledContentParent = view.children.find { it !is TitledImageView }
                    if (nonTitledContentParent != null) {
                        val params = nonTitledContentParent.layoutParams as ViewGroup.MarginLayoutParams
                        // For example, maxWidth 56, titled view 40 and its image 24 give (56 - 40)
                        // / 2 + (40 - 24) / 2 = 16.
                        params.marginStart = (maxWidth - pickerViewWidth) / 2 + pickerContentPadding
                        params.marginEnd = 0
                        nonTitledContentParent.layoutParams = params
                    }
                }
            }

        // The width is the picker column plus the aligned column; the height is kept from the
        // super measure pass.
        setMeasuredDimension(pickerWidth + maxWidth, MeasureSpec.getSize(measuredHeight))
    }

    /**
     * Throws when no child is a ViewGroup, because maxOf on an empty sequence throws. Groups
     * without an ItemPickerView count as 0.
     */
    private val maxPickerWidth: Int
        get() = children
            .filter { it is ViewGroup }
            .maxOf { (it as ViewGroup).children.find { child -> child is ItemPickerView }?.measuredWidth ?: 0 }
}
