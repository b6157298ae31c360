/*
 * Hosts a timeline made of three stacked child views (an effects strip, a seek bar and a thumbnail
 * strip) that are inflated from a layout and held in a ViewTripleBinding. The init block sizes and
 * rounds them from styled attributes, gives the seek bar a tinted thumb drawable and attaches the
 * seek listener. setDuration makes the seek bar's max equal the measured width, so progress is in
 * pixels, and it stores pixelsPerUnit, which setProgressPosition multiplies by. If the view isn't
 * laid out yet, setDuration registers a TimelineLayoutListener with the duration instead. The
 * effects history lives in effectsState, and the top of that stack is the list the effects strip
 * draws.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.updateLayoutParams
import bindings.ViewTripleBinding
import callbacks.MultiRoleAdapter
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor.SeekBarListener
import app.editor.ThumbnailController
import app.editor.TimelineLayoutListener
import java.util.Stack
import kotlin.collections.Outlined
import app.editor9.TimeLineEntryPosition
import app.hls.EffectsState

class TimeLineEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val views: ViewTripleBinding

    /** The duration, pixels per unit and views as the layout listener (TimelineLayoutListener) sets and reads them. */
    @JvmField
    var duration = 0
    /**
     * The last position given in time units, not pixels; draggedPosition reads and writes this
     * same field.
     */
    private var progressPosition = 0
    @JvmField
    var pixelsPerUnit = 0.0

    /** The seek bar's listener (SeekBarListener kind 0) writes the dragged position here, in time units. */
    var draggedPosition: Int by this::progressPosition
    val effectsState = EffectsState(1, false).apply {
        effect = TimeLineEntryPosition(-1, 0f, 1f)
        // A fresh empty stack, so effectsHistory reads as empty until a history is assigned.
        history = Stack<ArrayList<TimeLineEntryPosition>>()
    }

    var actionCallback: ThumbnailController? = null

    var effectsHistory: Stack<ArrayList<TimeLineEntryPosition>>
        get() = effectsState.history
        set(value) {
            effectsState.history = value
            // Shows the latest saved effects, or none when the history is empty
            val items = if (value.isNotEmpty()) {
                // peek returns the top list without popping it, and the effects view keeps that
                // same list object.
                value.peek()
            } else {
                ArrayList()
            }
            (views.first as TimelineEffectsView).effectsList = items
        }

    init {
        // Created before inflation but attached to the seek bar only after the thumb is set up.
        val seekListener = SeekBarListener(this, 0)
        LayoutInflater.from(context).inflate(R.layout.view_timeline_editor, this)

        // Each lookup is null-checked, so a layout missing any of the three IDs fails construction
        // with an exception naming that resource.
        val effectsView = AppHelpers.findChildViewById(R.id.timelineEffectsView, this) as TimelineEffectsView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.timelineEffectsView)
            )
        val seekBar = AppHelpers.findChildViewById(R.id.timelineSeekBar, this) as AppCompatSeekBar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.timelineSeekBar)
            )
        val thumbnailsView = AppHelpers.findChildViewById(R.id.timelineThumbNailsView, this) as ThumbnailsView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.timelineThumbNailsView)
            )
        views = ViewTripleBinding(effectsView, seekBar, thumbnailsView)

        // Lets children draw past their own bounds.
        setClipChildren(false)

        val a = context.obtainStyledAttributes(attrs, R.styleable.TimeLineEditorView)

        // Styled index 6 picks the thumb drawable and index 7 its colour; they default to
        // ic_editor_thumb and white.
        val overlayDynamicId = a.getResourceId(6, R.drawable.ic_editor_thumb)

        val rangeColorId = a.getResourceId(7, android.R.color.white)

        val dynamicSeekBarOverlayHeight = Outlined.styledDimension(R.dimen.timeline_overlay_height, 5, context, a)

        thumbnailsView.updateLayoutParams { height = dynamicSeekBarOverlayHeight }

        // Index 1 sets the effects strip's alpha, and it defaults to 1f (opaque).
        val thumbnailsAlpha = a.getFloat(1, 1f)
        effectsView.setAlpha(thumbnailsAlpha)

        // Index 2 gives the effects strip's height, and it falls back to the
        // timeline_overlay_height dimension.
        val effectsHeight = a.getDimensionPixelSize(
            2,
            context.resources.getDimensionPixelSize(R.dimen.timeline_overlay_height)
        )
        effectsView.updateLayoutParams { height = effectsHeight }

        // One radius from index 0, default 0f, shapes both strips alike.
        val cornerRadius = a.getDimension(0, 0f)
        thumbnailsView.setCornerRadius(cornerRadius)
        effectsView.setCornerRadius(cornerRadius)

        val thumbWidth =
            Outlined.styledDimension(R.dimen.timeline_editor_thumb_width, 4, context, a)
        val thumbHeight =
            Outlined.styledDimension(R.dimen.timeline_editor_thumb_height, 3, context, a)

        (context.getDrawable(overlayDynamicId) as GradientDrawable).apply {
            // The drawable must be a GradientDrawable, or the cast throws; it is sized and tinted
            // before it becomes the thumb.
            setSize(thumbWidth, thumbHeight)
            color = ColorStateList.valueOf(context.getColor(rangeColorId))
        }.also {
            seekBar.thumb = it
        }

        seekBar.setOnSeekBarChangeListener(seekListener)
        // Half the thumb width, truncated (a 25px thumb gives 12), is used as the left and right
        // inset of all three views, so the strips share the seek bar's horizontal inset.
        val padding: Int = thumbWidth / 2
        listOf(seekBar, thumbnailsView, effectsView).forEach {
            it.setPadding(padding, it.paddingTop, padding, it.paddingBottom)
        }

        // Must come after the last attribute read, because the TypedArray can't be used once
        // recycled.
        a.recycle()

        (views.third as ThumbnailsView).actionCallback = MultiRoleAdapter(this, 5)
    }

    /** The strips under the names the player panel styles them by (BaseEditorFragment). */
    @JvmField val strips = timeline.TimelineEditorBinding(views)

    fun setDuration(duration: Int) {
        // Before the first layout, or while a layout is pending, measuredWidth can't be trusted,
        // so the work waits for the layout listener.
        if (!isLaidOut || isLayoutRequested) {
            addOnLayoutChangeListener(TimelineLayoutListener(this, duration))
        } else {
            (views.second as AppCompatSeekBar).max = measuredWidth
            this.duration = duration
            // A duration of 0 gives 0.0 instead of dividing by zero. With width 1080 and duration
            // 5400, each unit is 0.2px.
            this.pixelsPerUnit = if (duration == 0) {
                0.0
            } else {
                measuredWidth.toDouble() / this.duration
            }
        }
    }

    fun setProgressPosition(position: Int) {
        progressPosition = position
        // With 0.2px per unit, position 2700 gives progress 540, and the fraction is truncated.
        // Until a duration is set, pixelsPerUnit is 0, so progress stays 0.
        val progress = (position * pixelsPerUnit).toInt()
        (views.second as AppCompatSeekBar).setProgress(progress)
    }

    fun setThumbs(thumbs: List<Bitmap>) {
        (views.third as ThumbnailsView).setThumbs(thumbs)
    }

    fun setThumbsMeta(thumbsMeta: ResultVideoThumbsMeta) {
        (views.third as ThumbnailsView).setThumbsMeta(thumbsMeta)
    }

        /**
         * A disabled seek bar ignores touches but still shows progress set from code.
         */
        fun setTimelineClickable(clickable: Boolean) {
        (views.second as AppCompatSeekBar).isEnabled = clickable
    }
}
