package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.ui.binding.EffectItemBinding
import com.circliva.circliva.R
import com.fenriro.sdk.core.effects.CheckableEffect

/**
 * One effect of the editor's effect, transition and equalizer lists, on view_checkable_effect as
 * CheckableArEffectView is for AR effects: the preview (effectImage, which the adapters load), the
 * title under it, and the download button and progress over the preview's corner, which the
 * adapters show for remote effects.
 */
class CheckableEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = EffectItemBinding.inflateCheckableEffect(LayoutInflater.from(context), this)

    val effectImage: BorderedImageView get() = binding.effectActionImage as BorderedImageView
    val titleView: TextView get() = binding.effectActionText as TextView

    val selectedScale = 1.2f
    val scale = 1f

    private lateinit var checkableEffect: CheckableEffect

    /** A checked effect that is not downloading: it gets the border, the active title and the selected scale. */
    private val isActive get() = checkableEffect.checked && !checkableEffect.effect.isDownloading

    /**
     * As CheckableArEffectView's effect: the border and the active title style apply only to a
     * checked effect that is not downloading; the view rests at scale, and n() scales the preview.
     */
    var effect: CheckableEffect
        get() = checkableEffect
        set(value) {
            checkableEffect = value
            effectImage.drawBorder = isActive
            titleView.text = value.effect.title
            titleView.setTextAppearance(if (isActive) R.style.TextEffectItemActive else R.style.TextEffectItemNormal)
            scaleX = scale
            scaleY = scale
        }

    /**
     * Called by the adapters right after the effect is set: as the AR twin's adapter does, the preview
     * scales over 200 ms to selectedScale for a checked effect that is not downloading, else to scale.
     */
    fun animateScale() {
        val target = if (isActive) selectedScale else scale
        effectImage.animate().scaleX(target).scaleY(target).setDuration(200L).start()
    }

    init {
        val image = binding.effectActionImage.id
        ConstraintSet().apply {
            clone(this@CheckableEffectView)
            connect(image, TOP, PARENT_ID, TOP)
            connect(image, START, PARENT_ID, START)
            connect(image, END, PARENT_ID, END)
            connect(titleView.id, TOP, image, BOTTOM)
            connect(titleView.id, START, image, START)
            connect(titleView.id, END, image, END)
            connect(titleView.id, BOTTOM, PARENT_ID, BOTTOM)
            for (corner in intArrayOf(R.id.effectDownloadBtn, R.id.downloadingAnimationView)) {
                connect(corner, BOTTOM, image, BOTTOM)
                connect(corner, END, image, END)
            }
        }.applyTo(this)
        // Lets the scaled preview draw outside this layout's bounds.
        clipChildren = false
    }
}
