/*
 * Builds a text-style panel with typeface, color, alignment and fill buttons, plus lower-third
 * controls. The init block inflates the layout and looks up each child view; any missing view is
 * reported and thrown. State lives in the selection flags, activeSlot and a LowerThirdData value,
 * and refreshViews redraws icons and visibility from them. Color and typeface selection are
 * mutually exclusive. Lower-third edits replace lowerThird with a copy for the active slot and
 * forward that slot's value to actionCallback.
 */
package com.fenriro.sdk.veui.ui.editor.v2

import app.ui.listeners.EditorActionListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.TextActionsBinding
import com.fenriro.sdk.core.ui.BackAwareEditText
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor7.EditorCallbacks
import app.editor7.TextActionsListener
import app.editor7.TextPanelCallback
import app.editor7.TextSlot
import app.crypto.legacy.ErrorReporter
import app.editor9.LowerThirdData
import watchers.TextChangeWatcher

class EditorV2TextActionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once, at the end of init. Every method that touches a view reads it, so none of
     * them may run before that assignment.
     */
    val binding: TextActionsBinding

    /**
     * Every forwarding call uses ?., so while this is null, changes are kept locally and nothing
     * is reported.
     */
    var actionCallback: EditorCallbacks? = null

    /**
     * Each assignment redraws through refreshViews, even when the new value equals the old one.
     */
    var currentTextAlignment = app.stories.TextAlignment.DEFAULT

        set(value) {
            field = value
            refreshViews()
        }

    var textFillBackground: Boolean = true
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * When true, refreshViews hides the typeface, fill, align and color buttons.
     */
    var styleEnabled = false
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * Always Int.MAX_VALUE. The counter reads like "5/2147483647", and onTextChanged reaches its
     * limit branch only for text of that length.
     */
    private val lowerThirdMaxSymbols: Int
        get() = Int.MAX_VALUE

    /**
     * Writing these fields directly skips the notify call made by the private setters, so
     * actionCallback is not told. reset and the toggle methods go through the setters.
     */
    @JvmField var typefaceSelected = false

    @JvmField var colorSelected = false

    @JvmField var lowerThird: LowerThirdData? = null

    /**
     * Chooses whether the first or second lower-third values are read or written. For null or any
     * other slot, the color and typeface methods change nothing and report null or -1.
     */
    @JvmField var activeSlot: TextSlot? = null

    /** The slot that was active before the decor slot was chosen, which the decor text goes back to (TextActionsListener mode 6). */
    @JvmField var slotBeforeDecor: TextSlot? = null

    /**
     * Counts consecutive onTextChanged calls at or above the limit. It drops back to 0 on the
     * first shorter text.
     */
    private var repeatedInputCount: Int = 0

    /**
     * In refreshViews, index 0 is used when the flag is false and index 1 when it is true.
     */
    private val fillIcons =
        intArrayOf(R.drawable.ic_editor_v2_text_fill_off, R.drawable.ic_editor_v2_text_fill_on)

    private val typefaceIcons =
        intArrayOf(R.drawable.ic_editor_v2_typeface_off, R.drawable.ic_editor_v2_typeface_on)

    private val alignIcons = intArrayOf(
        R.drawable.ic_editor_v2_text_align_start,
        R.drawable.ic_editor_v2_text_align_center,
        R.drawable.ic_editor_v2_text_align_end
    )

    private fun setColorSelected(p: Boolean) {
        colorSelected = p
        notifyColorChanged()
    }

    private fun setTypefaceSelected(p: Boolean) {
        typefaceSelected = p
        notifyTypefaceChanged()
    }

    /**
     * Each setter notifies actionCallback with false, then the panel is redrawn once.
     */
    fun reset() {
        setTypefaceSelected(false)
        setColorSelected(false)
        refreshViews()
    }

    /**
     * For text "Hello" the counter shows "5/2147483647". Null text counts as 0.
     */
    fun updateSymbolCounter() {
        val maxSymbols = lowerThirdMaxSymbols
        val currentSymbols = binding.lowerThirdEdit.text?.toString()?.length ?: 0
        binding.lowerThirdEditCounter.text = "$currentSymbols/$maxSymbols"
    }

    /**
     * Every lower-third view and the recycler view are hidden on every call, so anything that
     * shows them is undone by the next redraw.
     */
    fun refreshViews() {
        binding.typeface.isVisible = !styleEnabled
        binding.typeface.setImageResource(
            if (typefaceSelected) {
                typefaceIcons[1]
            } else {
                typefaceIcons[0]
            }
        )
        // The color button reflects selection through its activated state. Its icon is set only
        // once, in init.
        binding.color.isActivated = colorSelected
        binding.fill.isVisible = !styleEnabled
        binding.fill.setImageResource(
            if (textFillBackground) {
                fillIcons[1]
            } else {
                fillIcons[0]
            }
        )
        binding.align.isVisible = !styleEnabled
        // currentTextAlignment.id must be 0, 1 or 2, or this lookup throws. alignIcons is
        // ordered start, center, end.
        binding.align.setImageResource(alignIcons[currentTextAlignment.id])
        binding.color.isVisible = !styleEnabled
        binding.lowerThirdOptionsBackground.isVisible = false
        binding.lowerThirdFirstText.isVisible = false
        binding.lowerThirdSecondText.isVisible = false
        binding.lowerThirdBackground.isVisible = false
        binding.lowerThirdDecor.isVisible = false
        binding.lowerThirdEditContainer.isVisible = false
        binding.lowerThirdEdit.isVisible = false
        binding.lowerThirdEditCounter.isVisible = false
        binding.recyclerView.isVisible = false
    }

    /**
     * Resolves the active slot's color value. It is null when lowerThird is null or the slot is
     * neither FIRST nor SECOND, and it is passed with colorSelected to updateSelection.
     */
    fun notifyColorChanged() {
        val index = when (activeSlot) {
            TextSlot.FIRST -> lowerThird?.firstTextColorRes
            TextSlot.SECOND -> lowerThird?.secondTextColorRes
            else -> null
        }
        actionCallback?.updateSelection(index, colorSelected)
    }

    /**
     * Returns early unless lowerThird is set, color is selected and the slot is FIRST or SECOND.
     * Only then is the value passed to setPosition.
     */
    fun applyColor() {
        if (lowerThird == null || !colorSelected) return
        val color = when (activeSlot) {
            TextSlot.FIRST -> lowerThird?.firstTextColorRes
            TextSlot.SECOND -> lowerThird?.secondTextColorRes
            else -> null
        } ?: return

        actionCallback?.setPosition(color)
    }

    /**
     * The first slot's index goes to seekTo and the second's to updateMarker, both with true.
     * lowerThird!! is only reached after the null check above.
     */
    fun applyTypeface() {
        if (lowerThird == null || !typefaceSelected) return

        when (activeSlot) {
            TextSlot.FIRST -> actionCallback?.seekTo(lowerThird!!.firstTextTypefaceIndex, true)
            TextSlot.SECOND -> actionCallback?.updateMarker(lowerThird!!.secondTextTypefaceIndex, true)

            else -> {}
        }
    }

    /**
     * Falls back to -1 when no index resolves. For example, with activeSlot null this calls
     * updateTrim(-1, typefaceSelected).
     */
    fun notifyTypefaceChanged() {
        val typeface = when (activeSlot) {
            TextSlot.FIRST -> lowerThird?.firstTextTypefaceIndex
            TextSlot.SECOND -> lowerThird?.secondTextTypefaceIndex
            else -> null
        } ?: -1

        actionCallback?.updateTrim(typeface, typefaceSelected)
    }

    /**
     * Both typeface indices are forwarded with false before the new data is stored. Null data
     * skips forwarding, but it still clears activeSlot and redraws.
     */
    fun setLowerThird(data: LowerThirdData?) {
        if (data != null) {
            actionCallback?.seekTo(data.firstTextTypefaceIndex, false)
            actionCallback?.updateMarker(data.secondTextTypefaceIndex, false)
        }
        lowerThird = data

        activeSlot = null
        refreshViews()
    }

    /**
     * Only stores the updated copy. It neither notifies actionCallback nor calls applyColor, and
     * it does nothing when lowerThird is null.
     */
    fun setLowerThirdColor(index: Int) {
        when (activeSlot) {
            TextSlot.FIRST -> lowerThird = lowerThird?.copy(firstTextColorRes = index)
            TextSlot.SECOND -> lowerThird = lowerThird?.copy(secondTextColorRes = index)
            else -> {}
        }
    }

    /**
     * Stores the copy, then applyTypeface forwards it, but only while typefaceSelected is true.
     */
    fun setLowerThirdTypefaceIndex(typeface: Int) {
        when (activeSlot) {
            TextSlot.FIRST -> lowerThird = lowerThird?.copy(firstTextTypefaceIndex = typeface)
            TextSlot.SECOND -> lowerThird = lowerThird?.copy(secondTextTypefaceIndex = typeface)
            else -> {}
        }

        applyTypeface()
    }

    /**
     * Ignored for the DECOR slot. Turning color on first clears typeface. For example, with
     * typeface on and color off: updateTrim(…, false), then updateSelection(…, true), a redraw,
     * and applyColor. Turning color off leaves typeface as it is.
     */
    fun toggleColor() {
        if (activeSlot == TextSlot.DECOR) return

        if (!colorSelected) {
            setTypefaceSelected(false)
        }
        setColorSelected(!colorSelected)

        refreshViews()
        applyColor()
    }

    /**
     * Mirrors toggleColor, but nothing is applied here. The typeface is forwarded only later,
     * through setLowerThirdTypefaceIndex.
     */
    fun toggleTypeface() {
        if (activeSlot == TextSlot.DECOR) return

        if (!typefaceSelected) {
            setColorSelected(false)
        }
        setTypefaceSelected(!typefaceSelected)

        refreshViews()
    }

    // Notifies the callback while the text stays at the symbol limit.
    fun onTextChanged(text: String, extendable: Boolean) {
        // The count becomes 1 on the first call at the limit. From then on, reset is called on
        // that call and on every following one while extendable is true.
        if (text.length >= lowerThirdMaxSymbols) {
            repeatedInputCount++
        } else {
            repeatedInputCount = 0
        }

        if (repeatedInputCount >= 1 && extendable) {
            actionCallback?.reset()
        }
    }

    // Reports the first view missing from the inflated layout and fails.
    private fun missingView(id: Int): Nothing {
        // getResourceName turns the numeric ID into its "package:type/entry" form for the report.
        ErrorReporter.report("Missing required view with ID: " + resources.getResourceName(id))
        throw NullPointerException()
    }

    companion object {
        const val UNSET_INDEX = 0
    }

    init {
        // The layout is inflated into this view before any lookup, so the IDs below are searched
        // among its children.
        LayoutInflater.from(context).inflate(R.layout.view_text_editor_v2_actions, this)
        val align = (AppHelpers.findChildViewById(R.id.editorTextAlignBtn, this) as ImageView?)
            ?: missingView(R.id.editorTextAlignBtn)
        val color = (AppHelpers.findChildViewById(R.id.editorTextColorBtn, this) as ImageView?)
            ?: missingView(R.id.editorTextColorBtn)
        val fill = (AppHelpers.findChildViewById(R.id.editorTextFillBtn, this) as ImageView?)
            ?: missingView(R.id.editorTextFillBtn)
        val typeface = (AppHelpers.findChildViewById(R.id.editorTextTypefaceBtn, this) as ImageView?)
            ?: missingView(R.id.editorTextTypefaceBtn)
        val lowerThirdBackground = (AppHelpers.findChildViewById(R.id.lowerThirdBackgroundView, this) as TextView?)
            ?: missingView(R.id.lowerThirdBackgroundView)
        val lowerThirdDecor = (AppHelpers.findChildViewById(R.id.lowerThirdDecorView, this) as TextView?)
            ?: missingView(R.id.lowerThirdDecorView)
        val lowerThirdEditContainer = AppHelpers.findChildViewById(R.id.lowerThirdEditContainer, this)
            ?: missingView(R.id.lowerThirdEditContainer)
        val lowerThirdEditCounter = (AppHelpers.findChildViewById(R.id.lowerThirdEditCounterView, this) as TextView?)
            ?: missingView(R.id.lowerThirdEditCounterView)
        val lowerThirdEdit = (AppHelpers.findChildViewById(R.id.lowerThirdEditView, this) as BackAwareEditText?)
            ?: missingView(R.id.lowerThirdEditView)
        val lowerThirdFirstText = (AppHelpers.findChildViewById(R.id.lowerThirdFirstTextView, this) as TextView?)
            ?: missingView(R.id.lowerThirdFirstTextView)
        val lowerThirdOptionsBackground = AppHelpers.findChildViewById(R.id.lowerThirdOptionsBackgroundView, this)
            ?: missingView(R.id.lowerThirdOptionsBackgroundView)
        val lowerThirdSecondText = (AppHelpers.findChildViewById(R.id.lowerThirdSecondTextView, this) as TextView?)
            ?: missingView(R.id.lowerThirdSecondTextView)
        val recyclerView = (AppHelpers.findChildViewById(R.id.recyclerView, this) as RecyclerView?)
            ?: missingView(R.id.recyclerView)
        // The arguments are positional, so their order must match the TextActionsBinding
        // constructor.
        binding = TextActionsBinding(
            align,
            color,
            fill,
            typeface,
            lowerThirdBackground,
            lowerThirdDecor,
            lowerThirdEditContainer,
            lowerThirdEditCounter,
            lowerThirdEdit,
            lowerThirdFirstText,
            lowerThirdOptionsBackground,
            lowerThirdSecondText,
            recyclerView
        )

        // The second argument of TextActionsListener and TextPanelCallback selects the action. The
        // same listener class also serves the text watcher and the lower-third views below.
        AppHelpers.setOnClickListener(binding.typeface, TextActionsListener(this, 0))
        // Set only here. Later redraws change only the button's activated state.
        binding.color.setImageResource(R.drawable.ic_editor_v2_text_color_picker)
        AppHelpers.setOnClickListener(binding.color, TextActionsListener(this, 3))
        AppHelpers.setOnClickListener(binding.align, TextActionsListener(this, 4))
        AppHelpers.setOnClickListener(binding.fill, TextActionsListener(this, 5))
        binding.lowerThirdEdit.setOnEditorActionListener(EditorActionListener(2, TextPanelCallback(this, 0)))
        binding.lowerThirdEdit.addTextChangedListener(
            TextChangeWatcher(0, binding.lowerThirdEdit, TextActionsListener(this, 6))
        )
        // A new TextPanelCallback is created on each back press.
        binding.lowerThirdEdit.onBackPressed = { TextPanelCallback(this, 1).invoke() }
        AppHelpers.setOnClickListener(binding.lowerThirdFirstText, TextActionsListener(this, 7))
        AppHelpers.setOnClickListener(binding.lowerThirdSecondText, TextActionsListener(this, 8))
        AppHelpers.setOnClickListener(binding.lowerThirdBackground, TextActionsListener(this, 1))
        AppHelpers.setOnClickListener(binding.lowerThirdDecor, TextActionsListener(this, 2))
        // Applies the initial state: the typeface-off icon, the fill-on icon, the DEFAULT
        // alignment icon, and all lower-third views hidden.
        refreshViews()
    }
}
