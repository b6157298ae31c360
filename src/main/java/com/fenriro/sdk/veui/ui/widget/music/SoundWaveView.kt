/*
 * Draws a row of bars from a list of sample values, plus an optional single line of text. A load
 * is queued through redrawTask on attach and whenever the block width, block duration or display
 * mode changes, and each load hands the view and its source to a WaveformLoader on Dispatchers.IO
 * after cancelling earlier loads. In fixed mode the bar count fits the measured width. In variable
 * mode onMeasure derives the width from durationMs and blockDurationMs.
 */
package com.fenriro.sdk.veui.ui.widget.music

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import app.attrs.StyleableIds
import com.circliva.circliva.R
import app.effects7.SoundRawData
import androidx.core.content.res.ResourcesCompat
import kotlin.collections.Outlined
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

/**
 * Draws audio samples as bars, with an optional description text. The view is its own coroutine
 * scope, and its running loads are cancelled on detach.
 */
class SoundWaveView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr), CoroutineScope {
    internal var waveformSource: SoundRawData? = null
    internal var positionMs: Long = 0
    internal var durationMs: Long = 0
    internal var bufferedMs: Long = 0
    /**
     * The context is the bare Job with no dispatcher, so each launch names its own, as
     * loadWaveform does with Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = job
    private val job = Job()
    internal var waveSamples = emptyList<Float>()
    private var blockWidth: Float
    /**
     * Pixels subtracted from each bar's width to leave space between bars.
     */
    private val blockGap = 2
    private var blockColor: Int
    private var displayMode: Int
    /**
     * Milliseconds covered by one bar in variable mode, used for both the bar count and the
     * measured width.
     */
    private var blockDurationMs: Float

    private var descriptionTextSize: Int
    private var descriptionTextColor: Int
    private var descriptionTextVisibility: Int
    private var descriptionOffsetY: Float
    private var descriptionOffsetX: Float
    private var typeface: Typeface? = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

    private val blockPaint: Paint
    private val descriptionPaint: TextPaint

    private val textBounds = Rect()
    private var descriptionText = ""

    /**
     * A single Runnable instance, so removeCallbacks can drop a pending load before posting again
     * and several setter calls in a row lead to one load.
     */
    internal val redrawTask = Runnable { loadWaveform() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (waveSamples.isNotEmpty()) {
            val maxBlockHeight = height.toFloat() - paddingBottom - paddingTop
            // xTop and xBottom are both the bottom baseline above the bottom padding.
            val xTop = height.toFloat() - paddingBottom
            val xBottom = height.toFloat() - paddingBottom
            // Bars are scaled by the mean sample: a bar equal to the mean fills the full height
            // and taller ones are clamped; e.g. mean 0.2, sample 0.1 and a 100 px height give 50
            // px.
            val averageWaveValue = waveSamples.average().toFloat()
            for ((index, blockHeight) in waveSamples.withIndex()) {
                // Bar n starts at n * blockWidth after the start padding and is blockGap narrower
                // than its slot; e.g. blockWidth 6, index 3 and padding 10 span 28..32.
                val xStart = index * blockWidth + paddingStart
                val xEnd = blockWidth - blockGap + xStart
                val yTop = xBottom - (blockHeight / averageWaveValue * maxBlockHeight).coerceAtMost(maxBlockHeight)

                canvas.drawRect(xStart, yTop, xEnd, xTop, blockPaint)
            }
            // The selected overlay covers the whole view, but only when there are samples to draw.
            if (isSelected) {
                selectedDrawable.setBounds(0, 0, width, height)
                selectedDrawable.draw(canvas)
            }
        }

        if (descriptionTextVisibility == View.VISIBLE) {
            // The bounds are used only for their height, which puts the baseline that far below
            // descriptionOffsetY.
            descriptionPaint.getTextBounds(descriptionText, 0, descriptionText.length, textBounds)
            val requestWidth = width * 0.8F
            // Text is cut to the characters that fit in 80% of the view width, with no ellipsis.
            val textLen = descriptionPaint.breakText(descriptionText, true, requestWidth, null)
            val descriptionTextMeas = descriptionText.substring(0, textLen)
            canvas.drawText(
                descriptionTextMeas,
                descriptionOffsetX,
                descriptionOffsetY + textBounds.height(),
                descriptionPaint
            )
        }
    }

    fun setBlockDurationMs(durationMs: Float) {
        blockDurationMs = durationMs
        removeCallbacks(redrawTask)
        post(redrawTask)
    }

    fun setBlockColor(color: Int) {
        blockColor = color
        blockPaint.color = color
        invalidate()
    }

    fun setBlockColorRes(@ColorRes color: Int) {
        blockColor = context.getColor(color)
        blockPaint.color = blockColor
        invalidate()
    }

    fun setBlockWidthRes(@DimenRes width: Int) {
        blockWidth = context.resources.getDimension(width)
        removeCallbacks(redrawTask)
        post(redrawTask)
    }

    /**
     * Modes other than MODE_FIXED are measured like fixed mode but counted from durationMs in
     * loadWaveform.
     */
    fun setDisplayMode(mode: Int) {
        displayMode = mode
        removeCallbacks(redrawTask)
        post(redrawTask)
    }

    fun getBlockWidth() = blockWidth

    fun setDescriptionTextSize(@DimenRes size: Int) {
        descriptionTextSize = context.resources.getDimensionPixelSize(size)
        descriptionPaint.textSize = descriptionTextSize.toFloat()
        invalidate()
    }

    fun setDescriptionTextColor(@ColorRes color: Int) {
        descriptionTextColor = context.getColor(color)
        descriptionPaint.color = descriptionTextColor
        invalidate()
    }

    fun setDescriptionTextVisibility(visibility: Int) {
        descriptionTextVisibility = visibility
        invalidate()
    }

    fun setDescriptionText(text: String) {
        descriptionText = text
        invalidate()
    }

    /**
     * A missing font logs a warning and sets a null typeface on the paint, which makes it use the
     * default typeface.
     */
    fun setDescriptionTextFont(@FontRes font: Int) {
        typeface = try {
            ResourcesCompat.getFont(context, font)
        } catch (e: Resources.NotFoundException) {
            Log.w("CoreContextEx", "Cannot get font resource", e)
            null
        }
        descriptionPaint.typeface = typeface
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(redrawTask)
        post(redrawTask)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels only the children, so the job stays active and a later attach can launch new
        // loads.
        coroutineContext.cancelChildren()
    }

    private fun SoundWaveView.loadWaveform() {
        // Without a source, nothing is loaded.
        val data: SoundRawData = waveformSource ?: return
        val blockCount: Float = when (displayMode) {
            // Fixed mode fits bars into the content width, e.g. 300 px / 6 px gives 50; otherwise
            // the count is durationMs / blockDurationMs, e.g. 5000 / 100 = 50.
            MODE_FIXED -> (measuredWidth - paddingStart - paddingEnd).toFloat() / blockWidth
            else -> durationMs.toFloat() / blockDurationMs
        }
        // Cancels earlier loads so that only the newest one keeps running.
        job.cancelChildren()
        launch(Dispatchers.IO) {
            WaveformLoader(
                view = this@loadWaveform,
                source = data
            ) {
                waveCalculator(blockCount.roundToInt())
            }.load()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = when (displayMode) {
            MODE_FIXED -> MeasureSpec.getSize(widthMeasureSpec)
            // Variable width is bars times bar width, e.g. 6 * 5000 / 100 = 300 px.
            MODE_VARIABLE -> ((blockWidth * durationMs) / blockDurationMs).roundToInt()
            else -> MeasureSpec.getSize(widthMeasureSpec)
        }
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Padding is added on top of the computed width in every mode, and the height is the spec
        // size whatever its mode.
        setMeasuredDimension(width + paddingStart + paddingEnd, height)
    }

    private val selectedDrawable: Drawable

    companion object {
        private const val MODE_FIXED = 0
        private const val MODE_VARIABLE = 1
        private const val DEFAULT_BLOCK_DURATION_MS = 0.1f
        const val DEFAULT_DISPLAY_MODE = MODE_FIXED

        /**
         * Loads the waveform again once the view is laid out, so that the bar count sees its width (the
         * first layout's listener, LayoutChangeListener kind 1, and TaskDispatcher kind 13).
         */
        @JvmStatic
        fun redraw(view: SoundWaveView) = view.redrawTask.run()
    }

    init {
        // Attribute indices are positions in StyleableIds.ATTR_IDS_J, each with a fallback
        // default.
        val array = context.obtainStyledAttributes(attributeSet, StyleableIds.ATTR_IDS_J)
        displayMode = array.getInteger(
            10,
            DEFAULT_DISPLAY_MODE
        )
        blockDurationMs = array.getFloat(
            1,
            DEFAULT_BLOCK_DURATION_MS
        )
        blockWidth = Outlined.styledDimension(R.dimen.sound_wave_block_width, 2, context, array).toFloat()
        blockColor = array.getColor(
            0, context.getColor(R.color.white_a50)
        )
        descriptionTextColor = array.getColor(
            5, context.getColor(R.color.surfaceDark)
        )
        descriptionTextSize = Outlined.styledDimension(R.dimen.sound_wave_description_text_size, 7, context, array)
        descriptionTextVisibility = array.getInt(
            8, View.VISIBLE
        )
        array.getResourceId(
            6,
            -1
        ).also {
            // A font is loaded only when the attribute gives a resource id greater than 0.
            if (it > 0) {
                typeface = try {
                    ResourcesCompat.getFont(context, it)
                } catch (e: Resources.NotFoundException) {
                    Log.w("CoreContextEx", "Cannot get font resource", e)
                    null
                }
            }
        }
        descriptionOffsetY = array.getDimension(
            9, 0f
        )
        descriptionOffsetX = array.getDimension(
            4, 0f
        )
        array.getDimension(
            3, 0f
        )
        array.recycle()
        blockPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = blockColor
                style = Paint.Style.FILL
            }
        descriptionPaint =
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = descriptionTextSize.toFloat()
                style = Paint.Style.FILL
                color = descriptionTextColor
                typeface = this@SoundWaveView.typeface
                textAlign = Paint.Align.LEFT
            }
        // The overlay drawable is resolved against the current theme.
        selectedDrawable = resources.getDrawable(R.drawable.bg_selected_music_effect, context.theme)
    }
}
