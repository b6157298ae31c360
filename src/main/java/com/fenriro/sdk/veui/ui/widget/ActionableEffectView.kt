/*
 * A tappable effect tile that inflates R.layout.view_actionable_effect into itself, wraps four
 * child views in a ProgressThumbnailBinding and styles them from the ActionableEffectView XML
 * attributes. If any of the four children is missing, construction reports its resource name
 * through ErrorReporter and then throws. Two scales read from the attributes drive the press and
 * release animations, which scale binding.avatar over 200 ms. The effect property stays null until
 * setEffect stores one and shows its title in the caption.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.ProgressThumbnailBinding
import com.fenriro.sdk.core.effects.Effect as Effect2
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.crypto.legacy.ErrorReporter
import app.dispatch.TaskDispatcher
import app.editor.EffectViewCallback
import app.editor.PipetteTouchListener
import widgetsupport.RenderBlock

class ActionableEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @JvmField
    val touchHelper = RenderBlock(this)

    val binding: ProgressThumbnailBinding
    private val pressedScale: Float
    private val restingScale: Float

    /**
     * Only setEffect assigns this, so it is null until the first call.
     */
    var effect: Effect2? = null
        private set
    var callback: EffectViewCallback? = null

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_actionable_effect, this)

        // Each lookup falls back to findViewNpe, which never returns, so the binding is only built
        // when all four views exist.
        binding = ProgressThumbnailBinding(
            AppHelpers.findChildViewById(R.id.downloadingAnimationView, this) as CircularProgressIndicator?
                ?: findViewNpe(R.id.downloadingAnimationView),
            AppHelpers.findChildViewById(R.id.effectDownloadBtn, this) as ImageView?
                ?: findViewNpe(R.id.effectDownloadBtn),
            AppHelpers.findChildViewById(R.id.effectImageView, this) as BorderedImageView?
                ?: findViewNpe(R.id.effectImageView),
            AppHelpers.findChildViewById(R.id.effectTitleView, this) as TextView?
                ?: findViewNpe(R.id.effectTitleView)
        )

        // Indices refer to the attributes of R.styleable.ActionableEffectView
        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionableEffectView)
        // With no attributes given, a press grows the image to 1.2 times its size and a release
        // returns it to 1.0.
        pressedScale = a.getFloat(3, 1.2F)
        restingScale = a.getFloat(4, 1F)
        binding.avatar.cornerRadius = a.getDimension(1, 0F)
        // The caption is shown unless the attribute at index 5 is explicitly false.
        binding.caption.visibility = if (a.getBoolean(5, true)) View.VISIBLE else View.GONE
        binding.avatar.setBorderDrawable(a.getResourceId(0, 0))
        binding.thumbnail.setImageResource(a.getResourceId(2, R.drawable.ic_default))
        // The TypedArray must not be read after recycling, so every attribute read happens above.
        a.recycle()

        // This is turned off so that an image scaled above 1.0 can draw past this layout's bounds
        // without being cut off.
        clipChildren = false
        setOnTouchListener(PipetteTouchListener(this, 0))
    }

    @JvmName("findViewNpe")
    private fun <T : View> findViewNpe(id: Int): T {
        ErrorReporter.report("Missing required view with ID: " + resources.getResourceName(id))
        throw NullPointerException()
    }

    /** The pressed look (PipetteTouchListener kind 0): the image grows to the pressed scale with its border. */
    fun playPressAnimation() {
        // The border is enabled before the scale starts, so it is visible while the image grows.
        binding.avatar.drawBorder = true
        binding.avatar.animate().scaleX(pressedScale).scaleY(pressedScale).setDuration(200).start()
    }

    fun playReleaseAnimation() {
        binding.avatar.animate().run {
            // The animator has no clearAnimation, so this call resolves to this layout's own View
            // method.
            clearAnimation()
            scaleX(restingScale)
            scaleY(restingScale)
            duration = 200
            // Removing the listener drops any listener left on the shared animator by earlier use;
            // the end action then runs once the scale-back finishes.
            setListener(null)
            withEndAction(TaskDispatcher(this@ActionableEffectView, 1))
        }.start()
    }

    fun setEffect(effect: Effect2) {
        this.effect = effect
        binding.caption.text = effect.title
    }

    companion object {

        const val DEFAULT_STATE = 0
    }
}
