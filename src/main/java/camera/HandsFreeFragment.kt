/*
 * Hands-free timer dialog: a picker lists the draft repository's timer durations, and in VIDEO
 * mode a timeline places labels over the duration control. updateTimerPosition and the
 * recorded-duration block in onViewCreated place labels the same way. Each maps a duration to a
 * pixel x with durationElements.toPixelX, centers the label on that x and clamps it inside the
 * control's hit rect. If layout is not finished, each defers the work to a TimelineLayoutListener.
 * Both write into the one hitRect field. onResume positions the requested-duration label again,
 * and onPause returns the view model to its default state.
 */
package camera

import actions.DurationActionCallback
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SwitchedCallback
import app.util2.Defaults
import app.ui.binding.VideoTrimBinding
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.gallery3.DurationFormatter
import app.util4.CoreUtils
import app.camera.ar.TimerEntry
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import observers.RecordingStateObserver
import org.koin.core.qualifier.StringQualifier
import pickers.TimerSelectionCallback
import app.audio.ComponentGetter
import app.audio.ProviderLambda
import viewbinding.viewBinding

/**
 * Shows a picker of timer durations and a duration timeline. firstLabel (labelSelectedPosition)
 * marks the requested duration, secondLabel (labelSelectedDuration) the maximum and thirdLabel
 * (labelActualDuration) the recorded duration.
 */
class HandsFreeFragment : DialogFragment(R.layout.fragment_hands_free) {
    val binding: VideoTrimBinding by viewBinding(VideoTrimBinding::bind)
    /**
     * Built once on first use, under a lock; variant 0 selects the timeline formatter, while the
     * timer picker below uses variant 1.
     */
    private val timelineDurationFormatter: DurationFormatter by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        FormatterInitializer(
            fragment = this,
            name = StringQualifier("handsFreeTimelineDurationFormatter"),
            variant = 0
        )
    )
    private val timerDurationFormatter: DurationFormatter by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        FormatterInitializer(
            fragment = this,
            name = StringQualifier("handsFreeTimerDurationFormatter"),
            variant = 1
        )
    )
    /**
     * Lazy without synchronization, so first access is not guarded against concurrent callers.
     */
    val viewModel: CameraViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(
            29,
            this,
            ComponentGetter(this, 16)
        ) as () -> CameraViewModel
    )
    /**
     * Scratch rectangle shared by every label placement; its bounds are valid only right after
     * getHitRect fills it.
     */
    @JvmField val hitRect = Rect()
    val handler = Handler()

    // The view model under the name the start button's click (SwitchedCallback kind 28) reads it.
    fun cameraViewModel(): CameraViewModel = viewModel

    // Closes the timer dialog before the timer starts (SwitchedCallback kind 28).
    fun closeScreen() = dismiss()

    /**
     * Places labelSelectedPosition over the requested duration and fades the neighbouring labels
     * as it nears them. Does nothing outside VIDEO mode, where durationGroup is GONE.
     */
    fun updateTimerPosition(timerRequestedDurationMs: Long) {
        with(binding) {
            if (durationGroup.visibility == View.VISIBLE) {
                labelSelectedPosition.text = DurationFormatter.formatDuration(
                    timelineDurationFormatter,
                    timerRequestedDurationMs
                )
                // Widths and positions are reliable only after a finished layout; otherwise
                // placement is deferred to a layout-change listener.
                if (labelSelectedPosition.isLaidOut && !labelSelectedPosition.isLayoutRequested) {
                    hitRect.apply {
                        durationElements.getHitRect(this)
                        // An empty hit rect means the control has no size yet, so the label has
                        // nowhere to go.
                        if (isEmpty) {
                            return
                        }
                        val halfTimerWidth = labelSelectedPosition.width.toFloat() / 2
                        // The duration is taken as an offset from minDurationMs, so the minimum
                        // duration is passed as 0.
                        val timerX = durationElements.toPixelX(
                            timerRequestedDurationMs - durationElements.minDurationMs
                        )
                        // Example: left 100, right 500, label width 60 so half 30; timerX 200
                        // gives 100 - 30 + 200 = 270, inside [100, 440]. timerX 0 gives 70, which
                        // is clamped up to 100 so the label stays inside the control.
                        val labelX = (left - halfTimerWidth + timerX)
                            .coerceIn(minimumValue = left.toFloat(), maximumValue = right - 2 * halfTimerWidth)
                        labelSelectedPosition.x = labelX
                        // Alpha is the gap between labelActualDuration's right edge and this
                        // label's left edge, in units of labelActualDuration's width. A gap of 30
                        // with width 60 gives 0.5, and overlap gives a negative value.
                        labelActualDuration.alpha =
                            if (labelSelectedPosition.visibility == View.VISIBLE) {
                                (labelX - labelActualDuration.x - labelActualDuration.width) / labelActualDuration.width
                            } else {
                                1f
                            }

                        // Mirrored rule: labelSelectedDuration fades as this label's right edge
                        // nears its left edge.
                        labelSelectedDuration.alpha =
                            if (labelSelectedPosition.visibility == View.VISIBLE) {
                                (labelSelectedDuration.x - labelX - labelSelectedPosition.width) / labelSelectedDuration.width
                            } else {
                                1f
                            }
                    }
                } else {
                    // Defers placement until layout, handing over the requested duration with kind
                    // 1; the recorded-duration path in onViewCreated passes kind 0.
                    labelSelectedPosition.addOnLayoutChangeListener(TimelineLayoutListener(
                        this,
                        this@HandsFreeFragment,
                        timerRequestedDurationMs,
                        1
                    ))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the dialog returns the camera view model to its default state.
        viewModel.showDefaultState()
    }

    override fun onResume() {
        super.onResume()
        // Places the selected label again for the control's current requested duration, since its
        // position depends on laid-out sizes.
        updateTimerPosition(binding.durationElements.requestedDurationMs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            trimItemPickerView.setItems(
                viewModel.draftRepository.getDurations().map { timerEntry: TimerEntry ->
                    (LayoutInflater.from(requireContext()).inflate(
                        R.layout.item_timer_entry,
                        trimItemPickerView,
                        false
                    ) as TextView).apply {
                        // Each inflated TextView carries its TimerEntry as its tag, next to the
                        // formatted duration.
                        tag = timerEntry
                        text = DurationFormatter.formatDuration(
                            timerDurationFormatter,
                            timerEntry.durationMs
                        )
                    }
                }
            )
            trimItemPickerView.clipToOutline = true
            trimItemPickerView.changeCallback = TimerSelectionCallback(this@HandsFreeFragment)

            // Labels are shown only in VIDEO mode, whose recording is bounded by maxDuration().
            val isFixedTimelineMode = viewModel.currentMode() == MediaType.VIDEO
            durationGroup.visibility = if (isFixedTimelineMode) View.VISIBLE else View.GONE
            labelSelectedPosition.visibility = if (isFixedTimelineMode) View.VISIBLE else View.GONE
            labelActualDuration.visibility = if (isFixedTimelineMode) View.VISIBLE else View.GONE
            with(durationElements) {
                onActionCallback = DurationActionCallback(this@HandsFreeFragment, 4)
                minDurationMs = viewModel.config.minRecordedTotalVideoDurationMs
                // maxDurationMs must be set before the max label's text, which reads it back.
                maxDurationMs = viewModel.maxDuration()
                labelSelectedDuration.text = DurationFormatter.formatDuration(
                    timelineDurationFormatter,
                    durationElements.maxDurationMs
                )
                with(action) {
                    AppHelpers.setOnClickListener(this, SwitchedCallback(28, this@HandsFreeFragment, binding))
                }

                // Timer events are observed only for the lifetime of the view.
                MiscUtils.nonNullValues(viewModel.timerEvent)
                    .observe(viewLifecycleOwner, RecordingStateObserver(this@HandsFreeFragment, 6))

                val recordedDurationMs = viewModel.timeline.getTotalDurationMs()
                // The timeline counts as full once recorded + min exceeds max. With max 60000 and
                // min 3000, 57001 ms recorded disables the control and the action button and hides
                // both labels.
                val isCurrentTimeAtMaxTimeline = recordedDurationMs > binding.durationElements.maxDurationMs - binding.durationElements.minDurationMs
                binding.durationElements.isEnabled = !isCurrentTimeAtMaxTimeline
                binding.action.isActivated = !isCurrentTimeAtMaxTimeline
                binding.labelSelectedPosition.visibility = if (binding.durationGroup.visibility == View.VISIBLE && !isCurrentTimeAtMaxTimeline) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.labelActualDuration.visibility = if (binding.durationGroup.visibility == View.VISIBLE && !isCurrentTimeAtMaxTimeline) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The control gets the recorded duration before its label is placed.
                this.recordedDurationMs = recordedDurationMs
                // Shows at least minDurationMs: with min 3000 and nothing recorded, the label
                // shows 3000 ms, and the x position below uses the same floor.
                binding.labelActualDuration.text = DurationFormatter.formatDuration(
                    timelineDurationFormatter,
                    max(minDurationMs, recordedDurationMs)
                )
                // Same centering and clamping as updateTimerPosition, anchored at the floored
                // recorded duration, but without the empty-rect check.
                if (this.isLaidOut && !this.isLayoutRequested) {
                    hitRect.apply {
                        this@with.getHitRect(this)
                        val halfTimerWidth = binding.labelActualDuration.width.toFloat() / 2
                        val timerX = this@with.toPixelX(max(minDurationMs, recordedDurationMs) - binding.durationElements.minDurationMs)
                        binding.labelActualDuration.x = (left - halfTimerWidth + timerX)
                            .coerceIn(minimumValue = left.toFloat(), maximumValue = right - 2 * halfTimerWidth)
                    }
                } else {
                    // Defers placement until durationElements is laid out, passing kind 0 and the
                    // raw recorded duration rather than the floored one.
                    this.addOnLayoutChangeListener(TimelineLayoutListener(
                        binding,
                        this@HandsFreeFragment,
                        recordedDurationMs,
                        0
                    ))
                }
            }
        }
    }

    companion object {
        /**
         * Plain factory with no argument bundle.
         */
        fun newInstance(): HandsFreeFragment = HandsFreeFragment()
    }
}
