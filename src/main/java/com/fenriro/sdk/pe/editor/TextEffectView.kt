/*
 * Shows text effects as ImageViews, one per effect id, each placed, scaled and rotated from its
 * coordinates, above a hidden bin icon at the bottom center. Assigning effects before layout waits
 * for the next layout pass. After layout, it drops views whose id is gone and updates or adds the
 * rest, but only once a screenViewport exists. Setting screenViewport clips drawing to that
 * rectangle on layout. Each effect is stored as a view tag and read back with getEffectFromView.
 */
package com.fenriro.sdk.pe.editor

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import kotlin.math.roundToInt

import actions.EffectActionCallback
import com.circliva.circliva.R
import app.editor.ViewGestureHandler
import app.mirefen.TextCoordinatesParams
import app.mirefen.TextEffectData
import app.gesture.ActionConfig
import app.effects7.ImageLoading as ImageLoader
import app.touch.MotionEventSink
import app.viewport.ScreenViewport

class TextEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onActionCallback: EffectActionCallback? = null
    var gesturesEnabled: Boolean = true
    /**
     * The backing field is only written in the laid-out branch, so reading effects before layout
     * still returns the previous set.
     */
    var effects: Set<TextEffectData> = emptySet()
        set(value) {
            // The view counts as ready only when it has been laid out and no layout is pending;
            // otherwise a one-shot listener reassigns the value afterwards.
            if (isLaidOut && !isLayoutRequested) {
                field = value.toSet()
                if (screenViewport != null) {
                    // toList takes a snapshot of the children so that removing views does not
                    // disturb the sequence being walked; the bin is always kept.
                    children.filter { child -> child != binView && value.none { it.id == getEffectFromView(child)?.id } }
                        .toList().forEach(this::removeView)
                    // Each effect is then updated in place, added, or removed when its text is
                    // empty.
                    value.forEach(this::setTextEffect)
                }
            } else {
                // Apply the effects once the view has been laid out
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first so it runs once; the reassignment
                        // reruns this setter, which queues again if another layout is still
                        // pending.
                        removeOnLayoutChangeListener(this)
                        effects = value
                    }
                })
            }
        }

    var screenViewport: ScreenViewport? = null
        set(value) {
            field = value
            // The layout request makes onLayout apply the new clip bounds.
            requestLayout()
            effects.forEach { effect ->
                if (effect.text.isEmpty()) return@forEach
                // Unlike setTextEffect, this lookup compares the whole stored effect with ==, not
                // just the id, so a view holding an unequal effect is not found and a new view is
                // added next to it.
                children.find { getEffectFromView(it) == effect }
                    ?.let { view ->
                        if (view is ImageView) {
                            view.apply {
                                layoutParams = createLayoutParams(effect)
                                applyEffectTransform(this, effect.coordinatesParams)
                            }
                        }
                    } ?: addView(createEffectView(effect))
            }
        }
    /**
     * Read on first use through getBinDetectionOffset; NONE skips locking, so reads are expected
     * on one thread.
     */
    private val binDetectionOffset: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.bin_detection_area_offset)
    }
    /**
     * Throws IllegalStateException when no callback has been set.
     */
    private val requireActionCallback: EffectActionCallback
        get() = checkNotNull(onActionCallback) { "Callback must not be null" }
    private val clipBounds: Rect = Rect()
    var overlayView: ImageView? = null

    /**
     * Starts GONE at the bottom center above a margin; animateBinScale grows and shrinks it.
     */
    val binView: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.ic_bin)
        layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            bottomMargin = resources.getDimensionPixelSize(R.dimen.bin_margin_bottom)
        }
        visibility = GONE
    }

    init {
        layoutDirection = LAYOUT_DIRECTION_LTR
        // The bin is the first child, so effect views added later draw on top of it.
        addView(binView)
    }

    /**
     * Finds the effect's view by id, not by full equality, so an edited effect with the same id
     * reuses its view.
     */
    private fun setTextEffect(effect: TextEffectData) {
        val textView = children.find { child -> getEffectFromView(child)?.id == effect.id } as? ImageView

        when {
            effect.text.isEmpty() -> {
                textView?.let(this::removeView)
                return
            }
            textView != null -> {
                textView.apply {
                    setImageBitmap(effect.bitmap)
                    setTag(R.id.tag_object_effect, effect)
                    layoutParams = createLayoutParams(effect)
                    applyEffectTransform(this, effect.coordinatesParams)
                }
            }
            else -> {
                addView(createEffectView(effect))
            }
        }

        invalidate()
    }

    private fun createEffectView(effect: TextEffectData): ImageView = ImageView(context).apply {
        id = View.generateViewId()
        setTag(R.id.tag_object_effect, effect)
        layoutParams = createLayoutParams(effect)
        setImageBitmap(effect.bitmap)
        applyEffectTransform(this, effect.coordinatesParams)
        val actionConfig = ActionConfig(false, 15)
        val overlayViewDelegate = ViewGestureHandler(this@TextEffectView, this)
        val motionEventSink = MotionEventSink(overlayViewDelegate, actionConfig)
        // Touches on an effect view go to the gesture handler, which has no long tap.
        setOnTouchListener { _, event -> motionEventSink.dispatch(event); true }
        visibility = VISIBLE
    }

    /**
     * With gestures off, every touch is intercepted, so children get none and the events go to
     * this view's onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (gesturesEnabled) super.onInterceptTouchEvent(ev) else true
    }

    /**
     * For example, a viewport at left 10, top 20 that is 300 by 400 clips to (10, 20, 310, 420);
     * without a viewport the clip stays as before.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        screenViewport?.let {
            val left = it.left
            val top = it.top
            val right = left + it.width
            val bottom = top + it.height
            clipBounds.set(left, top, right, bottom)
            setClipBounds(clipBounds)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // On a down touch, finds the first non-bin child whose hit rect holds the point; a touch
        // outside all of them sends applyTextOverlay(null).
        if (ev != null && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            var child: View? = null
            children.find {
                return@find if (it != binView) {
                    val touchArea = Rect().apply { it.getHitRect(this) }
                    touchArea.contains(ev.x.toInt(), ev.y.toInt()).also { isContain ->
                        if (isContain) {
                            child = it
                        }
                    }
                } else {
                    false
                }
            }

            if (child == null) {
                onActionCallback?.applyTextOverlay(null)
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        // The loader is not used by this view.
    }

    companion object {

        const val DEFAULT_OFFSET = 0

        /**
         * Enlarging scales the bin to 1.5x over 200 ms with long-press haptic feedback; shrinking
         * returns it to 1x without feedback.
         */
        internal fun animateBinScale(view: TextEffectView, isEnlarge: Boolean) {
            with(view.binView) {
                if (isEnlarge) {
                    animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).start()
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                } else {
                    animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                }
            }
        }

        internal fun getBinDetectionOffset(view: TextEffectView): Int = view.binDetectionOffset

        private fun setTextEffect(view: TextEffectView, effect: TextEffectData) {
            view.setTextEffect(effect)
        }

        /**
         * Sizes are rounded to the nearest pixel, e.g. 120.4 by 50.6 becomes 120 by 51.
         */
        private fun createLayoutParams(effect: TextEffectData): FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(effect.coordinatesParams.width.roundToInt(), effect.coordinatesParams.height.roundToInt())

        /**
         * Gives null for a null view or a view without an effect tag.
         */
        fun getEffectFromView(view: View?): TextEffectData? =
            view?.getTag(R.id.tag_object_effect) as? TextEffectData

        /**
         * Scale is uniform and, like rotation, turns around the view's pivot, which defaults to
         * its center.
         */
        private fun applyEffectTransform(view: View, params: TextCoordinatesParams) {
            with(view) {
                x = params.posX
                y = params.posY
                scaleX = params.scale
                scaleY = params.scale
                rotation = params.rotation
            }
        }
    }
}
