/*
 * Builds the editor's action bar. It inflates a fixed layout, collects the child buttons into a
 * binding, and gives each button icons from the view's styled attributes, with ic_default as the
 * fallback. It then reads an icon width and a description position from the theme's
 * editorActionButtonStyle. From these it places a guideline and re-constrains the icons container.
 * After construction, callers toggle single buttons with the setSupports methods; each of these
 * only changes visibility and relies on init having filled the binding.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.ui.binding2.EditorActionsBinding
import app.ui.widget.ModeEnum as DescriptionPosition
import app.ui.AppUi as ThemeUtils

class EditorActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init, after inflation, from views found by id; every setter and the layout
     * code below read through it.
     */
    val binding: EditorActionsBinding

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no layout space; passing true sets
     * it back to VISIBLE. Every other setSupports method does the same for its own button.
     */
    fun setSupportsAutoCut(supports: Boolean) {
        binding.autoCutBtn.isGone = !supports
    }

    fun setSupportsMusicMixer(supports: Boolean) {
        binding.musicBtn.isGone = !supports
    }

    fun setSupportsStickers(supports: Boolean) {
        binding.stickersBtn.isGone = !supports
    }

    fun setSupportsInteractions(supports: Boolean) {
        binding.interactionsBtn.isGone = !supports
    }

    fun setSupportsColorEffects(supports: Boolean) {
        binding.lutsEffectsBtn.isGone = !supports
    }

    fun setSupportsTimeEffects(supports: Boolean) {
        binding.timeEffectsBtn.isGone = !supports
    }

    fun setSupportsVisualEffects(supports: Boolean) {
        binding.visualEffectsBtn.isGone = !supports
    }

    fun setSupportsMaskEffects(supports: Boolean) {
        binding.maskEffectsBtn.isGone = !supports
    }

    fun setSupportsBlurEffects(supports: Boolean) {
        binding.blurEffectsBtn.isGone = !supports
    }

    fun setSupportsConfigView(supports: Boolean) {
        binding.viewConfigBtn.isGone = !supports
    }

    fun setSupportsTextOnVideo(supports: Boolean) {
        binding.textBtn.isGone = !supports
    }

    init {
        // Inflation must come first: findView searches this view's children, and any id not yet
        // present makes missingView throw.
        LayoutInflater.from(context).inflate(R.layout.view_editor_actions, this)
        binding = EditorActionsBinding(
            R.id.editorAutoCutBtn.findView(),
            R.id.editorBlurEffectsBtn.findView(),
            R.id.editorCaptionsBtn.findView(),
            R.id.editorInteractionsBtn.findView(),
            R.id.editorLutsEffectsBtn.findView(),
            R.id.editorMaskEffectsBtn.findView(),
            R.id.editorMusicBtn.findView(),
            R.id.editorNextButton.findView(),
            R.id.editorStickersBtn.findView(),
            R.id.editorTextBtn.findView(),
            R.id.editorTimeEffectsBtn.findView(),
            R.id.editorViewConfigBtn.findView(),
            R.id.editorVisualEffectsBtn.findView(),
            R.id.guidelineLeft.findView(),
            R.id.iconsContainer.findView()
        )
        // When attrs is null, as for a view built in code, every getResourceId below returns its
        // ic_default fallback. The array stays open until the recycle at the end of init.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EditorActionsView)
        // Each button gets two icons read by styleable index, plus a third argument that is either
        // null or a fixed drawable.
        binding.lutsEffectsBtn.setStateIcons(
            a.getResourceId(4, R.drawable.ic_default),
            a.getResourceId(5, R.drawable.ic_default),
            null
        )
        binding.visualEffectsBtn.setStateIcons(
            a.getResourceId(18, R.drawable.ic_default),
            a.getResourceId(19, R.drawable.ic_default),
            null
        )
        binding.timeEffectsBtn.setStateIcons(
            a.getResourceId(16, R.drawable.ic_default),
            a.getResourceId(17, R.drawable.ic_default),
            R.drawable.ic_time_disabled
        )
        binding.musicBtn.setStateIcons(
            a.getResourceId(10, R.drawable.ic_default),
            a.getResourceId(11, R.drawable.ic_default),
            R.drawable.ic_music_disabled
        )
        binding.textBtn.setStateIcons(
            a.getResourceId(14, R.drawable.ic_default),
            a.getResourceId(15, R.drawable.ic_default),
            null
        )
        // The captions icons are fixed drawables and cannot be changed through attributes.
        binding.captionsBtn.setStateIcons(
            R.drawable.ic_captions_off,
            R.drawable.ic_captions_on,
            R.drawable.ic_captions_disabled
        )
        binding.stickersBtn.setStateIcons(
            a.getResourceId(12, R.drawable.ic_default),
            a.getResourceId(13, R.drawable.ic_default),
            null
        )
        binding.interactionsBtn.setStateIcons(
            a.getResourceId(6, R.drawable.ic_default),
            a.getResourceId(7, R.drawable.ic_default),
            null
        )
        binding.maskEffectsBtn.setStateIcons(
            a.getResourceId(8, R.drawable.ic_default),
            a.getResourceId(9, R.drawable.ic_default),
            null
        )
        binding.blurEffectsBtn.setStateIcons(
            a.getResourceId(2, R.drawable.ic_default),
            a.getResourceId(3, R.drawable.ic_default),
            null
        )
        binding.autoCutBtn.setStateIcons(
            a.getResourceId(0, R.drawable.ic_default),
            a.getResourceId(1, R.drawable.ic_default),
            null
        )

        val iconSize = context.resources.getDimensionPixelSize(R.dimen.action_icon_size)
        // The result is used as a style resource below, both as a theme overlay and as the source
        // of iconWidth.
        val textColor = ThemeUtils.resolveThemeResource(context, R.attr.editorActionButtonStyle)
        val iconWidthValue = TypedValue()
        ContextThemeWrapper(context, textColor).theme
            .resolveAttribute(R.attr.iconWidth, iconWidthValue, true)
        val iconWidthArray =
            context.obtainStyledAttributes(textColor, intArrayOf(R.attr.iconWidth))
        // Falls back to action_icon_size when the style does not define iconWidth.
        val iconWidth = iconWidthArray.getDimensionPixelSize(0, iconSize)
        iconWidthArray.recycle()

        val iconGuideline = binding.iconGuideline
        val iconsContainer = binding.iconsContainer
        val iconStartMargin =
            context.resources.getDimensionPixelSize(R.dimen.editor_action_icon_start_margin)
        val mode = ThemeUtils.resolveThemeResource(context, R.attr.editorActionButtonStyle)
        val modeArray = ContextThemeWrapper(context, mode)
            .obtainStyledAttributes(intArrayOf(R.attr.descriptionPosition))
        // 3 is the fallback when the style sets no descriptionPosition; every value not mapping to
        // UP takes the else branch.
        val modeIndex = modeArray.getInt(0, 3)
        modeArray.recycle()
        // Puts the guideline at the horizontal centre of an icon. With a 16px start margin and a
        // 48px icon width it sits at 16 + 24 = 40px; an odd width such as 47 rounds down to 23.
        iconGuideline.setGuidelineBegin(iconStartMargin + iconWidth / 2)
        when (DescriptionPosition.fromIndex(modeIndex)) {
            // descriptionPosition 0: TitledImageView stacks each title under its icon
            DescriptionPosition.UP -> {
                // Icons are centered on the guideline
                iconsContainer.gravity = Gravity.CENTER

                // clone starts from the constraints already on this layout's children. The
                // connects then edit only the container's edges, and applyTo writes the result
                // back.
                ConstraintSet().apply {
                    clone(this@EditorActionsView)
                    val containerId = iconsContainer.id
                    val guidelineId = iconGuideline.id
                    // With start and end tied to the same guideline, ConstraintLayout centres the
                    // container on the guideline's x position.
                    connect(containerId, ConstraintSet.END, guidelineId, ConstraintSet.END)
                    connect(containerId, ConstraintSet.START, guidelineId, ConstraintSet.START)
                }.applyTo(this@EditorActionsView)
            }
            else -> {
                // Only the start edge is tied to the guideline, so the container begins at the
                // guideline and START gravity packs its children against that edge.
                iconsContainer.gravity = Gravity.START

                ConstraintSet().apply {
                    clone(this@EditorActionsView)
                    connect(iconsContainer.id, ConstraintSet.START, iconGuideline.id, ConstraintSet.START)
                }.applyTo(this@EditorActionsView)
            }
        }
        // Recycled last because every icon read above uses it; no read of a may follow this line.
        a.recycle()
    }

    /**
     * Looks the receiver id up among this view's children and casts the result to the type the
     * caller expects. A view that is not found throws IllegalStateException naming the resource,
     * so a layout that drops an id fails at construction.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> Int.findView(): T =
        AppHelpers.findChildViewById(this, this@EditorActionsView) as T? ?: missingView(this)

    private fun missingView(@IdRes id: Int): Nothing {
        error("Missing required view with ID: ${resources.getResourceName(id)}")
    }
}
