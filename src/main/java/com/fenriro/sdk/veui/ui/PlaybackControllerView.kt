/*
 * Builds a bar of three image buttons from a layout (cancel, done and play), checks that each
 * exists, and bundles them into a binding. Every button gets a PlaybackClickAction holding this
 * view and a numeric code, so one action class handles all three clicks. Two methods change the
 * visibility of binding views without changing the layout.
 */
package com.fenriro.sdk.veui.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.EffectItemBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor3.PlaybackCallback
import app.editor3.PlaybackClickAction
import app.crypto.legacy.ErrorReporter
import app.attrs.StyleableIds

class PlaybackControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    @JvmField
    val binding: EffectItemBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.view_playback_controller, this)

        // The cast to a nullable type sends a missing view to the Elvis branch, which reports the
        // resource name. A view of another type throws ClassCastException instead.
        val cancelButton = AppHelpers.findChildViewById(R.id.playbackControllerCancelButton, this) as AppCompatImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.playbackControllerCancelButton))
        val doneButton = AppHelpers.findChildViewById(R.id.playbackControllerDoneButton, this) as AppCompatImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.playbackControllerDoneButton))
        val playButton = AppHelpers.findChildViewById(R.id.playbackControllerPlayButton, this) as AppCompatImageView?
            ?: ErrorReporter.fail("Missing required view with ID: " + resources.getResourceName(R.id.playbackControllerPlayButton))
        binding = EffectItemBinding(cancelButton, doneButton, playButton)

        context.obtainStyledAttributes(attrs, StyleableIds.EMPTY_IDS).recycle()

        playButton.setActivated(false)
        // Codes 0, 1 and 2 tell done, cancel and play clicks apart (PlaybackClickAction: 0 the callback's
        // onSkipForward, which the callbacks' bodies give the done role, 1 cancel, 2 onPlay, their play and pause);
        // the receiver keys on them, so they must stay distinct and unchanged.
        AppHelpers.setOnClickListener(playButton, PlaybackClickAction(this, 2))
        AppHelpers.setOnClickListener(cancelButton, PlaybackClickAction(this, 1))
        AppHelpers.setOnClickListener(doneButton, PlaybackClickAction(this, DEFAULT_STATE))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * This is declared after init, so its null initializer runs after the init block. Anything
     * assigned to it from inside init would be overwritten.
     */
    var callback: PlaybackCallback? = null

    fun setCancelButtonVisible(show: Boolean) {
        val visibility = when {
            show -> VISIBLE
            else -> INVISIBLE
        }

        // INVISIBLE rather than GONE keeps the view's space, so hiding it does not shift siblings
        // laid out relative to it.
        binding.rootView.visibility = visibility
    }

    fun setDoneButtonVisible(show: Boolean) {
        val visibility = when {
            show -> VISIBLE
            else -> INVISIBLE
        }

        binding.effectActionImage.visibility = visibility
    }
}
