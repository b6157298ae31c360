package camerabinding

import android.view.View
import app.ui.binding.VideoTrimBinding
import com.fenriro.sdk.cameraui.ui.widget.VideoDurationTimeline

/**
 * The timer screen's binding under the name that its start button's click (SwitchedCallback kind 28) casts it to:
 * HandsFreeFragment hands that kind its fragment_hands_free binding.
 */
typealias TimerSettingsBinding = VideoTrimBinding

/** The timeline of the requested, maximum and minimum durations. */
val VideoTrimBinding.durationTimeline: VideoDurationTimeline get() = durationElements

/** The view that the "no time left" tooltip points at: the start button that was pressed. */
val VideoTrimBinding.anchorView: View get() = action
