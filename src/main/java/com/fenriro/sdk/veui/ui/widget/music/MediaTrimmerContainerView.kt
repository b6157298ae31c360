/*
 * Combines a sound-wave background, a position label and a MediaTrimmerView from one inflated
 * layout. Trimmer events pass through a relay object installed once in init to whichever listener
 * setOnTrimmerChangeListener last stored. That listener can therefore be set or replaced at any
 * time, and events are dropped while it is null. The cursor listener, by contrast, goes straight
 * onto the trimmer, and the remaining setters and getters read or write the child views directly.
 */
package com.fenriro.sdk.veui.ui.widget.music

import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import bindings.ViewMediaTrimmerContainerBinding
import bindings.ViewTripleBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import music.MediaTrimmerChangeListener
import music.TrimmerCursorChangeListener

internal class MediaTrimmerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var trimmerEnabled = false
    /**
     * Null until a listener is set; the relay's safe calls then drop events.
     */
    private var trimmerChangeListener: MediaTrimmerChangeListener? = null
    private val views: ViewTripleBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_media_trimmer_container, this)

        // Each child lookup is null-checked, so a layout missing any of the three IDs fails
        // construction with an exception naming it.
        val soundWaveView = AppHelpers.findChildViewById(R.id.audioSoundWaveView, this) as SoundWaveView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.audioSoundWaveView)
            )
        val positionTextView = AppHelpers.findChildViewById(R.id.audioTrimmerPositionTextView, this) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.audioTrimmerPositionTextView)
            )
        val trimmerView = AppHelpers.findChildViewById(R.id.mediaTrimmerView, this) as MediaTrimmerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.mediaTrimmerView)
            )
        views = ViewTripleBinding(soundWaveView, positionTextView, trimmerView)

        // The relay reads trimmerChangeListener at each event, so a listener set later still
        // receives events from then on.
        trimmerView.onTrimmerChangeListener = object : MediaTrimmerChangeListener {
            override fun onStartPointerPressed() { trimmerChangeListener?.onStartPointerPressed() }
            override fun onEndPointerPressed() { trimmerChangeListener?.onEndPointerPressed() }
            override fun onStartPointerReleased() { trimmerChangeListener?.onStartPointerReleased() }
            override fun onEndPointerReleased() { trimmerChangeListener?.onEndPointerReleased() }
            // The range and interrupted flag are forwarded unchanged.
            override fun onTrimChanged(range: Range<Float>, interrupted: Boolean) {
                trimmerChangeListener?.onTrimChanged(range, interrupted)
            }
        }
    }

    /** The container's views under their names, as the track dialog (SwitchedObserver kind 8) reads them. */
    val binding = ViewMediaTrimmerContainerBinding(views)

    fun setCustomBackground(@DrawableRes backgroundId: Int) {
        (views.first as SoundWaveView).setBackgroundResource(backgroundId)
    }

    fun setOnTrimmerChangeListener(listener: MediaTrimmerChangeListener) {
        // Holds one listener at a time; a second call replaces the first.
        trimmerChangeListener = listener
    }

    fun setOnTrimmerCursorChangeListener(listener: TrimmerCursorChangeListener) {
        (views.third as MediaTrimmerView).onTrimmerCursorChangeListener = listener
    }

    fun setPlayerPositionRatio(ratio: Float) {
        (views.third as MediaTrimmerView).setPlayerPosition(ratio)
    }

    fun setTrimPointersVisible(visible: Boolean) {
        (views.third as MediaTrimmerView).trimPointersVisible = visible
    }

    fun setTrimmerPositionCoordinates(y: Float) {
        (views.second as TextView).y = y
    }

    fun setTrimmerPositionText(text: String?) {
        (views.second as TextView).text = text
        // A null text hides the label, while an empty string still leaves it shown.
        views.second.isVisible = text != null
    }

    /**
     * These getters read the trimmer's current values on each call, so nothing here caches them.
     */
    fun getMode(): Int = (views.third as MediaTrimmerView).mode

    fun getRangePositionsProgress(): Range<Float> =
        (views.third as MediaTrimmerView).rangePositionsProgress

    fun getPlayerPositionProgress(): Float = (views.third as MediaTrimmerView).playerPositionProgress

}
