/*
 * Shrinks an editable field's font until its text fits a fixed height. A map sorted ascending
 * links each candidate size, read as sp values from an int-array attribute, to how many lines fit
 * at that size. The map is rebuilt when maxTextHeight or the typeface changes, and updateTextSize
 * then picks the largest candidate whose StaticLayout line count fits. Line limits stay -1 until
 * maxTextHeight is set, so nothing resizes before then. Releasing Back before the IME is reported
 * through onKeyboardClose, and each text-size change through onTextSizeChanged.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Editable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.circliva.circliva.R
import java.util.SortedMap
import java.util.TreeMap
import kotlin.math.roundToInt
import app.files.SelectionActionModeCallback
import app.stories.StyleableAttrs
import tasks.ResizeRunnable
import app.decoder.EditorUtils
import app.ui.listeners.SearchTextWatcher

class AutoSizeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var onKeyboardClose: () -> Unit = {}
    var onTextSizeChanged: () -> Unit = {}

    /**
     * Built from attributes during construction, so every line limit here is -1; the height-based
     * overload replaces it once a height is known.
     */
    private var sizeLineMap = buildSizeLineMap(attrs)
    /**
     * Height of this view or -1 if it's not known. Text size will not adjust
     * until [maxTextHeight] has been set to a valid value
     */
    var maxTextHeight = -1
        set(value) {
            // -1 is ignored, so once a height is known it cannot be cleared back to unknown; an
            // unchanged height also skips the rebuild.
            if (field != value && value != -1) {
                field = value
                sizeLineMap = buildSizeLineMap(value)
                updateTextSize()
            }
        }
    /**
     * The last key is the largest candidate because the map is sorted ascending; 0 when no sizes
     * were loaded.
     */
    val biggestTextSize
        get() = sizeLineMap.keys.lastOrNull() ?: 0.0f

    /**
     * Paint reused while measuring the text at candidate sizes
     */
    private val measurePaint = TextPaint()

    init {
        this.addTextChangedListener(SearchTextWatcher(this, 1))

        val sharedMode = SelectionActionModeCallback()

        customSelectionActionModeCallback = sharedMode
        customInsertionActionModeCallback = sharedMode
    }

    @JvmField var placeholderText = ""
    @JvmField var resetPending = false

    /**
     * Build a collection of font sizes
     *
     * The sizes come from the sp values of the int array resource given in attrs and are
     * sorted from small to large. Each size maps to its line limit, which is -1 until
     * [maxTextHeight] has been set.
     */
    private fun buildSizeLineMap(attrs: AttributeSet?): SortedMap<Float, Int> {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeEditText)
        // getIndex(0) gives the first attribute actually present; when it resolves to nothing, -1
        // makes getIntArray throw NotFoundException, which yields the empty map below.
        val autoValue = a.getResourceId(a.getIndex(0), -1)

        val fontSizes: SortedMap<Float, Int> = try {
            a.resources.getIntArray(autoValue)
                .map { size -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), a.resources.displayMetrics) }
                .associateWithTo(TreeMap()) { -1 }
        } catch (e: Resources.NotFoundException) {
            Log.w("AutoSizeText", "Unknown resource", e)
            sortedMapOf()
        }

        a.recycle()
        return fontSizes
    }

    /**
     * Keeps the same size keys and replaces each line limit with the number of lines that fit in
     * height at that size.
     */
    fun buildSizeLineMap(height: Int): SortedMap<Float, Int> = sizeLineMap.mapValuesTo(TreeMap()) {
        computeMaxLineCount(it.key, height)
    }

    fun computeMaxLineCount(textSize: Float, height: Int): Int {
        // measurePaint is shared with countLines, so both reload it from the view's paint before
        // each use.
        val p = measurePaint
        p.set(paint)
        p.textSize = textSize

        // getFontMetricsInt returns the font's recommended line spacing; e.g. spacing 40,
        // multiplier 1.0, extra 10 and height 600 give 600 / 50 = 12 lines, truncated toward zero.
        val proposedHeight = p.getFontMetricsInt(p.fontMetricsInt).toFloat() * lineSpacingMultiplier

        return ((height.toDouble() / (proposedHeight + lineSpacingExtra))).toInt()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        onTextSizeChanged()
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        if (sizeLineMap != null && maxTextHeight != -1) {
            sizeLineMap = buildSizeLineMap(maxTextHeight)
            updateTextSize()
        }
    }

    /**
     * Only the release of Back is consumed; the press and every other key go to the default
     * handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean = if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
        onKeyboardClose()
        true
    } else {
        super.onKeyPreIme(keyCode, event)
    }

    /** Hides the soft keyboard that the field showed (the template editor's text panel, once playback resumes). */
    fun hide() {
        keyboard.EditTextHelper.hideKeyboard(this)
    }

    fun updateTextSize() {
        val currentText = this.text ?: return
        if (sizeLineMap == null) return
        // Already at the smallest size: text that still needs more lines than allowed is replaced
        if (sizeLineMap.isNotEmpty() && textSize == sizeLineMap.firstKey() && (!sizeLineMap.contains(textSize) || lineCount >= sizeLineMap.getValue(textSize))) {
            // Reaching the limit exactly only stops here without resizing; exceeding it replaces
            // the text with placeholderText, sets resetPending and puts the caret one before its
            // previous end.
            if (sizeLineMap.contains(textSize) && lineCount > sizeLineMap.getValue(textSize)) {
                resetPending=true
                val currentSelection = selectionEnd

                setText(placeholderText)

                setSelection((currentSelection-1))
            }
            return
        }

        // Until a height is known the limits are -1, so no search is attempted.
        if (maxTextHeight == -1 || sizeLineMap.isEmpty()) {
            return
        }

        // Use linear search to find largest font size which fits within the view
        // From biggest to smallest.
        val textSize =
            sizeLineMap.entries.findLast { (size, line) -> countLines(currentText, size) <= line }?.key ?: run {
                // findLast over the ascending entries yields the largest size whose line count
                // fits its limit; only if none fits does this walk down from the largest size in
                // 0.05 steps (40.0, 39.95, 39.9 …) until the text needs strictly fewer lines than
                // fit, never going below 0.1.
                var size = sizeLineMap.lastKey()
                while (size >= 0.1f) {
                    if (countLines(currentText, size) < computeMaxLineCount(size, maxTextHeight)) {
                        break
                    }
                    size -= 0.05f
                }

                size.takeIf { it >= 0.1f } ?: 0.1f
            }
        if (textSize != null) {
            EditorUtils.setTextSizeIfChanged(this, textSize)
            return
        }
        EditorUtils.setTextSizeIfChanged(this, sizeLineMap.firstKey())
        post(ResizeRunnable(this, 1))
    }

    fun countLines(text: Editable, textSize: Float): Int {
        val p = measurePaint
        p.set(paint)
        p.textSize = textSize

        // Padding is subtracted only when the view is exactly as wide as the screen; otherwise the
        // whole view width is used for wrapping.
        val width = if (getWidth() == resources.displayMetrics.widthPixels) {
            this.width - paddingStart - paddingEnd
        } else {
            this.width
        }

        // The layout copies the view's spacing, break strategy, hyphenation, font padding and
        // ellipsizing so its line count matches what the view would show at this size.
        val niceText = StaticLayout
            .Builder
            .obtain(text, 0, text.length, p, width)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setAlignment(
                when (textAlignment) {
                    TEXT_ALIGNMENT_TEXT_START -> Layout.Alignment.ALIGN_NORMAL
                    TEXT_ALIGNMENT_TEXT_END -> Layout.Alignment.ALIGN_OPPOSITE
                    TEXT_ALIGNMENT_CENTER -> Layout.Alignment.ALIGN_CENTER
                    // Only an exact START, END or CENTER_HORIZONTAL gravity is mapped; combined
                    // values such as START with a vertical flag fall to ALIGN_NORMAL.
                    TEXT_ALIGNMENT_GRAVITY -> {
                        when (gravity) {
                            Gravity.START -> Layout.Alignment.ALIGN_NORMAL
                            Gravity.END -> Layout.Alignment.ALIGN_OPPOSITE
                            Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
                            else -> Layout.Alignment.ALIGN_NORMAL
                        }
                    }
                    else -> Layout.Alignment.ALIGN_NORMAL
                }
            )
            .setBreakStrategy(breakStrategy)
            .setHyphenationFrequency(hyphenationFrequency)
            .setIncludePad(includeFontPadding)
            .setEllipsize(ellipsize)
            .build()
        return niceText.lineCount
    }
}
