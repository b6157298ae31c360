/*
 * Effect tile that combines a bordered preview image, a foreground image and a title, inflated
 * from view_checkable_effect into this ConstraintLayout. Styling attributes read once in init set
 * the scales, the preview's corner radius, border and margins, and the title's placement through a
 * ConstraintSet. Assigning effect then switches the border and title style to their active form
 * while the effect is checked and not downloading.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.ui.binding.EffectItemBinding
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.stories.StyleableAttrs
import app.ui.widget.TitlePosition

/** view_checkable_effect's preview, title and download button, as inflateCheckableEffect keeps them. */
private val EffectItemBinding.imageView get() = effectActionImage as BorderedImageView
private val EffectItemBinding.textView get() = effectActionText as TextView
private val EffectItemBinding.foregroundView get() = rootView as ImageView

class CheckableArEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Initialised before the init block runs, because property initialisers and init blocks run in
     * declaration order; init relies on these views.
     */
    private val binding = EffectItemBinding.inflateCheckableEffect(LayoutInflater.from(context), this)

    val selectedScale: Float
    val scale: Float
    private val titlePosition: TitlePosition
    private val normalTextStyle: Int
    private val activeTextStyle: Int


    private lateinit var checkableArEffect: CheckableArEffect
    var effect: CheckableArEffect
        get() = checkableArEffect
        set(value) {
            checkableArEffect = value
            // checked && !isDownloading drives both the border and the active text style, so a
            // downloading effect looks unchecked. Both axes are set to scale, not selectedScale.
            binding.imageView.drawBorder = value.checked && !value.isDownloading
            binding.textView.text = effect.arEffect.name
            binding.textView.setTextAppearance( if (effect.checked && !effect.isDownloading) activeTextStyle else normalTextStyle)
            scaleX = scale
            scaleY = scale
        }

    fun setTitleVisible(subscribed: Boolean) {
        // Shown only when subscribed and the attributes gave a title position; NONE keeps the
        // title hidden whatever the subscription.
        binding.textView.visibility = if (subscribed && titlePosition != TitlePosition.NONE) {
            VISIBLE
        } else {
            GONE
        }
    }

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.TOOLBAR_ATTRS).run {

            // selectedScale defaults to 1.2 and scale to 1; the effect setter applies scale.
            selectedScale = getFloat(10, 1.2f)
            scale = getFloat(11, 1f)

            binding.imageView.cornerRadius = getDimension(2, 0.0f)
            binding.imageView.setBorderDrawable(getResourceId(1, 0))
            binding.foregroundView.setImageResource(
                getResourceId(
                    3,
                    R.drawable.ic_default
                )
            )

            val logoPadding =
                getDimensionPixelOffset(5, 0)
            val logoPaddingTop = getDimensionPixelOffset(6, 0)
            // Pads the image on the start, top and end
            AppHelpers.setMargins(binding.imageView, logoPadding, logoPaddingTop, logoPadding, 0, 8)

            // first throws NoSuchElementException if the value at index 8 matches no
            // TitlePosition; 2 is used when the attribute is absent.
            titlePosition = TitlePosition.values().first {
                it.value == getInt(8, 2)
            }

            val titleSpacing = getDimensionPixelOffset(7, 0)
            // clone copies the current constraints of this layout's children, so only the
            // connections below change before applyTo writes them back.
            ConstraintSet().apply {
                clone(this@CheckableArEffectView)

                when (titlePosition) {
                    // The title sits inside the preview, its bottom titleSpacing above the
                    // preview's bottom.
                    TitlePosition.INNER -> {
                        connect(binding.imageView.id, BOTTOM, PARENT_ID, BOTTOM, logoPadding)
                        connect(binding.textView.id, BOTTOM, binding.imageView.id, BOTTOM, titleSpacing)
                    }
                    TitlePosition.OUTER -> {
                        // The title hangs below the preview and is biased to the start
                        // horizontally.
                        connect(binding.textView.id, TOP, binding.imageView.id, BOTTOM, titleSpacing)
                        connect(binding.textView.id, BOTTOM, PARENT_ID, BOTTOM)
                        getConstraint(binding.textView.id).layout.horizontalBias = 0.0F
                    }
                    TitlePosition.NONE -> {
                        connect(binding.imageView.id, BOTTOM, PARENT_ID, BOTTOM, logoPadding)
                    }
                }
            }.applyTo(this@CheckableArEffectView)

            binding.textView.visibility = if (titlePosition == TitlePosition.NONE) {
                GONE
            } else {
                VISIBLE
            }
            // Index 9 gives the normal style and index 0 the active one, each falling back to the
            // app's effect item styles.
            normalTextStyle = getResourceId(9,R.style.TextEffectItemNormal)
            activeTextStyle = getResourceId(0,R.style.TextEffectItemActive)

            recycle()

        }
        // Lets children draw outside this layout's bounds.
        clipChildren=false

    }

}
