/*
 * Renders a two-line text caption with a colored background and a decor strip whose edge placement
 * is chosen per data item. The layout is inflated into this ConstraintLayout, and its three child
 * views are looked up once into a binding; construction fails if any of them is absent. Assigning
 * data pushes both texts, their colors, the background and fresh decor constraints into those
 * views. Click handlers on the two text views are installed at construction.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import app.ui.binding.HeaderBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor.ContextValueProvider
import app.editor.LowerThirdClickHandler
import app.editor.LowerThirdListener
import app.crypto.legacy.ErrorReporter
import app.crypto.legacy.ErrorReporter2
import java.util.Objects
import app.editor9.LowerThirdData

class LowerThirdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * View binding reference
     */
    private val binding: HeaderBinding = run {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the lookups below search this.
        LayoutInflater.from(context).inflate(R.layout.view_lower_third, this)
        // missingId always holds the ID about to be looked up, so the failure message names the
        // first absent view; for example, if decorView exists but firstTextView does not, it
        // reports R.id.firstTextView.
        var missingId = R.id.decorView
        val decorView = AppHelpers.findChildViewById(R.id.decorView, this)
        if (decorView != null) {
            missingId = R.id.firstTextView
            val firstTextView = AppHelpers.findChildViewById(R.id.firstTextView, this) as TextView?
            if (firstTextView != null) {
                missingId = R.id.secondTextView
                val secondTextView = AppHelpers.findChildViewById(R.id.secondTextView, this) as TextView?
                if (secondTextView != null) {
                    return@run HeaderBinding(this, decorView, firstTextView, secondTextView)
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    /**
     * Data to be rendered in this view
     */
    var data: LowerThirdData? = null
        set(value) {
            // A null assignment throws NullPointerException here, before any view is touched.
            val data = value!!
            Objects.toString(data)

            /**
             * Text elements
             */
            (binding.primaryStartControl as TextView).text = data.firstText
            // The text colors are resource IDs resolved through the context, while backgroundColor
            // below is applied directly as a color value.
            binding.primaryStartControl.setTextColor(context.getColor(data.firstTextColorRes))

            (binding.titleView as TextView).text = data.secondText
            binding.titleView.setTextColor(context.getColor(data.secondTextColorRes))

            /**
             * Main view background
             */
            (binding.rootView as LowerThirdView).setBackgroundColor(data.backgroundColor)

            /**
             * Decor view configuration
             */
            val params = when (data.decorAlignment.ordinal) {
                // Vertical decor along the start edge
                0 -> {
                    // Each branch builds new LayoutParams, so constraints from an earlier
                    // alignment never carry over; MATCH_CONSTRAINT stretches the long side between
                    // the two opposing parent constraints, while decorViewSize fixes the
                    // thickness.
                    ConstraintLayout.LayoutParams(decorViewSize, MATCH_CONSTRAINT).apply {
                        bottomToBottom = PARENT_ID
                        startToStart = PARENT_ID
                        topToTop = PARENT_ID
                    }
                }
                // Horizontal decor along the top edge
                1 -> {
                    ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, decorViewSize).apply {
                        topToTop = PARENT_ID
                        startToStart = PARENT_ID
                        endToEnd = PARENT_ID
                    }
                }
                // Vertical decor along the end edge
                2 -> {
                    ConstraintLayout.LayoutParams(decorViewSize, MATCH_CONSTRAINT).apply {
                        bottomToBottom = PARENT_ID
                        endToEnd = PARENT_ID
                        topToTop = PARENT_ID
                    }
                }
                // Horizontal decor along the bottom edge
                3 -> {
                    ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, decorViewSize).apply {
                        bottomToBottom = PARENT_ID
                        startToStart = PARENT_ID
                        endToEnd = PARENT_ID
                    }
                }
                else -> {
                    // For an ordinal outside 0..3 the setter returns here, so field is not
                    // assigned and data keeps its previous value.
                    ErrorReporter2.noWhenBranchMatched()
                    return
                }
            }
            // Setting layoutParams requests a new layout pass with the chosen constraints.
            binding.primaryEndControl.layoutParams = params

            /**
             * Field setter
             */
            field = data
        }

    /**
     * Callback used to notify observer about UI click events
     */
    var actionCallback: LowerThirdListener? = null

    /**
     * Valid int value for decor width/height
     * It is used to simplify view params assignment
     */
    private val decorViewSize: Int by lazy(LazyThreadSafetyMode.NONE, ContextValueProvider(context, 0) as () -> Int)

    /**
     * Runs after binding is initialized, because initializers execute in declaration order; the
     * handler built with 0 goes to primaryStartControl and the one built with 1 goes to titleView.
     */
    init {
        /**
         * Should add click callback to printable content
         */
        AppHelpers.setOnClickListener(binding.primaryStartControl as TextView, LowerThirdClickHandler(this, 0))
        AppHelpers.setOnClickListener(binding.titleView as TextView, LowerThirdClickHandler(this, 1))
    }

    /**
     * Typefaces are set independently of data, so assigning new data does not reset them.
     */
    fun setFirstTextTypeface(typeface: Typeface) {
        (binding.primaryStartControl as TextView).typeface = typeface
    }

    fun setSecondTextTypeface(typeface: Typeface) {
        (binding.titleView as TextView).typeface = typeface
    }
}
