/*
 * Shows the text-editing toolbar. It inflates its layout, binds seven child views by id, and reads
 * icons and the done button's visibility from styled attributes. It also wires click handlers to
 * the typeface, color, done, icon and badge views. The icon and badge images follow two state
 * properties whose setters call updateIcons, so assigning either one redraws at once.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.ui.binding2.GroupedImagesBinding
import app.editor.EditorTextActionHandler
import captionstyles.CaptionsStyleActionCallback as MediaInfo

class EditorTextActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Hides or shows the whole iconGroup at once rather than single buttons.
     */
    fun setSupportsAppearanceParams(supports: Boolean) {
        binding.iconGroup.isGone = !supports
    }

    fun setSupportsSettingParams(supports: Boolean) {
        binding.badgeGroup.isGone = !supports
    }

    val binding: GroupedImagesBinding
    var actionCallback: MediaInfo? = null
    /**
     * Assigning this reruns updateIcons, where the id indexes alignmentIcons, so it must be 0, 1
     * or 2. The initial DEFAULT goes straight into the backing field and does not call the setter.
     */
    var currentTextAlignment: app.stories.TextAlignment = app.stories.TextAlignment.DEFAULT
        set(value) {
            field = value
            updateIcons()
        }
    /**
     * true selects the second textColorIcons entry for the badge, false the first.
     */
    var textFillBackground: Boolean = false
        set(value) {
            field = value
            updateIcons()
        }

    private val textColorIcons: IntArray
    private val alignmentIcons: IntArray

    init {
        LayoutInflater.from(context).inflate(R.layout.view_text_editor_actions, this)

        binding = GroupedImagesBinding(
            R.id.editorTextAlignBtn.findView(),
            R.id.editorTextAppearanceParamsGroup.findView(),
            R.id.editorTextColorBtn.findView(),
            R.id.editorTextDoneBtn.findView(),
            R.id.editorTextFillBtn.findView(),
            R.id.editorTextSettingParamsGroup.findView(),
            R.id.editorTextTypefaceBtn.findView()
        )

        // alignIcons is ordered by alignment id, not by styleable index.
        val alignIcons = IntArray(3)
        val textColorIcons = IntArray(2)

        val a = context.obtainStyledAttributes(attrs, R.styleable.EditorTextActionsView)
        textColorIcons[0] = a.getResourceId(2, R.drawable.ic_default)
        textColorIcons[1] = a.getResourceId(3, R.drawable.ic_default)
        this.textColorIcons = textColorIcons
        alignIcons[0] = a.getResourceId(7, R.drawable.ic_default)
        alignIcons[1] = a.getResourceId(5, R.drawable.ic_default)
        alignIcons[2] = a.getResourceId(6, R.drawable.ic_default)
        alignmentIcons = alignIcons
        val typefaceBtnSrc = a.getResourceId(1, R.drawable.ic_default)
        val colorBtnSrc = a.getResourceId(0, R.drawable.ic_default)
        // The done button stays visible unless the attribute sets false.
        val showDoneBtn = a.getBoolean(4, true)
        a.recycle()
        binding.doneBtn.isVisible = showDoneBtn
        binding.typefaceBtn.setImageResource(typefaceBtnSrc)
        // Each handler gets this view and a distinct code from 0 to 4, one per clickable view.
        AppHelpers.setOnClickListener(binding.typefaceBtn, EditorTextActionHandler(this, 0))
        binding.colorBtn.setImageResource(colorBtnSrc)
        AppHelpers.setOnClickListener(binding.colorBtn, EditorTextActionHandler(this, 1))
        AppHelpers.setOnClickListener(binding.doneBtn, EditorTextActionHandler(this, 2))
        AppHelpers.setOnClickListener(binding.icon, EditorTextActionHandler(this, 3))
        AppHelpers.setOnClickListener(binding.badge, EditorTextActionHandler(this, 4))
        // Sets the icon and badge images for the initial property values, since the setters did
        // not run during construction.
        updateIcons()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> Int.findView(): T =
        AppHelpers.findChildViewById(this, this@EditorTextActionsView) as T? ?: missingView(this)

    private fun missingView(@IdRes id: Int): Nothing {
        error("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    fun updateIcons() {
        binding.badge.setImageResource(textColorIcons[if (textFillBackground) 1 else 0])
        binding.icon.setImageResource(alignmentIcons[currentTextAlignment.id])
    }

}
