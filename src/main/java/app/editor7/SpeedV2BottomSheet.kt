/*
 * A timeline bottom sheet that offers three playback speeds, 0.5x, 1x and 2x, as steps 0 to 2 of a
 * seek bar. onViewCreated sizes the sheet and wires the header buttons to
 * SpeedOptionClickListener. It also maps currentSpeed to a seek bar step and shows the matching
 * label. The public fields videoEditor, selectedEffect and speedOptions are read by that listener
 * when the user confirms. onTimelineReady takes speed effects back off the selected video. It uses
 * the speed in the SelectVideoSpeed edit state when there is one; otherwise it removes a selected
 * SpeedTimedEffect and resets the video's volume.
 */
package app.editor7

import editor.EditorViewModel
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import viewbinding.viewBinding
import app.captions2.TouchListener
import app.decoder.EditorUtils
import app.editor.SeekBarListener
import app.effects2.EffectsSuspendLambda
import app.handlers.CallbackDispatcher
import app.stories.BaseTimelineDialog
import app.util2.Defaults
import app.util4.CoreUtils
import app.video.TrackUtils
import camera.SwitchedThunk0
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.veui.databinding.SpeedV2BottomSheetBinding
import com.circliva.circliva.R
import effects2.SpeedTimedEffect
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.coroutines.launch

class SpeedV2BottomSheet : BaseTimelineDialog(R.layout.speed_v2_bottom_sheet) {
    val binding: SpeedV2BottomSheetBinding by viewBinding(SpeedV2BottomSheetBinding::bind)
    /**
     * When null, onTimelineReady and the confirm button do nothing beyond closing the sheet.
     */
    var videoEditor: EditorHolder? = null
    /**
     * Compared by the confirm listener with the newly chosen effect; null means no undo step is
     * recorded.
     */
    var selectedEffect: Effect? = null
    /**
     * The confirm listener treats index 0 as the 0.5x option and index 1 as the 2x option.
     */
    var speedOptions: List<Any> = emptyList()
    /**
     * "#.#" with RoundingMode.DOWN prints 0.5 as "0.5", 2.0 as "2" and 1.0 as "1", and truncates
     * extra digits, so 1.25 becomes "1.2".
     */
    val speedFormat: DecimalFormat = DecimalFormat("#.#").apply {
        setRoundingMode(RoundingMode.DOWN)
    }
    /**
     * Computed on first read and then kept; LazyThreadSafetyMode.NONE takes no lock, so concurrent
     * first reads could compute it more than once.
     */
    val currentSpeed: Lazy<Number> = lazy(LazyThreadSafetyMode.NONE, SwitchedThunk0(this, 4) as () -> Number)
    val seekListener: SeekBarListener = SeekBarListener(this, 5)

    companion object : EditorFragmentFactory {
        /** Java reads the companion as `SpeedV2BottomSheet.COMPANION` (SwitchedThunk0 kind 4) and holds it as an EditorFragmentFactory. */
        @JvmField val COMPANION = this
    }

    override fun onTimelineReady() {
        val holder = videoEditor
        if (holder != null) {
            val editor = holder.editor
            val viewModel = editor.viewModel
            val video = viewModel.getSelectedVideo()
            val editorManager = viewModel.editorManager
            if (video == null) {
                Log.w("VEV2VM", "Cannot cancel speed video: no selected video!", null)
                return
            }
            val editState = viewModel.getEditState()
            val speedState = editState as? SelectVideoSpeed
            val speedEffect = speedState?.effect
            TrackUtils.describeTrack(video)
            if (speedEffect != null) {
                EditorUtils.describeEffect(speedEffect)
            }
            // With no speed effect in the edit state, the currently selected effect is used
            // instead, and only a SpeedTimedEffect is removed.
            if (speedEffect == null) {
                val selected = viewModel.getSelectedEffect()
                if (selected is SpeedTimedEffect) {
                    editorManager.removeEffect(selected)
                    // After the speed effect is removed, the video's volume is set back to 1.0.
                    viewModel.updateVideoVolume(video, 1.0F)
                    return
                }
                // The selected effect is not a speed effect, so nothing is removed and only a
                // warning is logged.
                Log.w("VEV2VM", "Cannot cancel speed video: effect is not speed!", null)
            } else {
                val effects2 = editorManager.effectsStack.copy().speedStack.toList()
                // A speed-stack entry matching the video is removed when found; the coroutine
                // below is launched either way.
                val matching = EditorUtils.findMatchingEffect(effects2, video)
                if (matching != null) {
                    editorManager.removeEffect(matching)
                }
                val scope = viewModel.viewModelScope
                // Launched in viewModelScope, so EffectsSuspendLambda variant 26 runs on the view
                // model's lifetime rather than the sheet's.
                scope.launch(block = EffectsSuspendLambda(viewModel, speedEffect, video, null, 26))
            }
        }
    }

    override fun isTimelineEnabled(): Boolean {
        return true
    }

    /**
     * Maps step 0 to 0.5, step 2 to 2.0 and every other value, negative or above 2 included, to
     * 1.0. For example, progress 2 sets the label to "2x".
     */
    fun updateSpeedLabel(progress: Int) {
        val speed: Float
        when (progress) {
            0 -> {
                speed = 0.5F
            }
            else -> {
                speed = if (progress != 1) {
                    if (progress == 2) {
                        2.0F
                    } else {
                        1.0F
                    }
                } else {
                    1.0F
                }
            }
        }
        Log.d("SpeedV2BottomSheet", "invalidateState progress = " + progress + ", speed = " + speed)
        val label = binding.speedLabel
        val s = speedFormat.format(speed)
        label.setText(s + "x")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ui = binding
        val root = ui.sheetRoot
        val speedSeekBar = ui.speedSeekBar
        val header = ui.header
        val layoutParams = root.getLayoutParams() as ViewGroup.LayoutParams
        // The sheet root's height is set to whatever getMaxVisibleItems returns.
        layoutParams.height = getMaxVisibleItems()
        root.setLayoutParams(layoutParams)
        val callbackDispatcher = CallbackDispatcher(this, 21)
        root.motionEventListener = callbackDispatcher
        ui.touchArea.setOnTouchListener(TouchListener(3))
        (header.titleView as TextView).setText(getString(R.string.menu_item_speed))
        val secondaryClickListener = SpeedOptionClickListener(this, 0)
        (header.primaryEndControl as TextView).setOnClickListener(secondaryClickListener)
        val primaryClickListener = SpeedOptionClickListener(this, 1)
        (header.primaryStartControl as TextView).setOnClickListener(primaryClickListener)
        val speedValue = currentSpeed.value.toFloat()
        // Exact float match against the three supported speeds; any other value logs a warning and
        // falls back to step 1, shown as 1x.
        val progress = when (speedValue) {
            0.5F -> 0
            1.0F -> 1
            2.0F -> 2
            else -> {
                Log.w("SpeedV2BottomSheet", "Not supported speed = " + speedValue + ". Fallback to default!", null)
                1
            }
        }
        // The progress is set before the listener is attached, so this initial value is not
        // reported to seekListener, and the label is updated directly below.
        speedSeekBar.setProgress(progress)
        speedSeekBar.setOnSeekBarChangeListener(seekListener)
        updateSpeedLabel(speedSeekBar.getProgress())
    }
}
