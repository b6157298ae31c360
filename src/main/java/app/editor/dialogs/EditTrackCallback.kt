/*
 * EditTrackCallback is one function object whose behaviour is chosen by `kind`. Kinds 0 to 2
 * refresh the edit-track dialog from LiveData values, and any other kind applies the trim. The
 * dialog registers kinds 0, 1 and 2 as observers of playback position, trim range and trimmer
 * data, and kind 3 as the apply button's click listener. Applying turns the trimmer's percentage
 * positions into milliseconds of the selected clip's source. A result shorter than
 * MIN_TRIM_DURATION shows a toast. Otherwise it builds an updated effect copy, stores it through
 * the view model and repository, pauses playback and dismisses.
 */
package app.editor.dialogs

import android.widget.Toast
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerView
import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerContainerView
import com.circliva.circliva.R
import app.camera.ar.PipHelper
import kotlin.math.roundToLong
import kotlin.ranges.LongRange
import app.music.MusicTrimmerData
import app.ui.binding2.AudioTrackBinding
import app.gallery3.DurationFormatter

// Shortest trimmed track duration that can be applied, in milliseconds
internal const val MIN_TRIM_DURATION = 100L

/**
 * A Double, so dividing a Long millisecond count gives fractional seconds: 1500 / 1000.0 is 1.5.
 */
internal const val MILLIS_IN_SECOND = 1000.0

// The trimmer container's mode and trim range, which it declares as getter functions, read as properties here.
private val MediaTrimmerContainerView.mode get() = getMode()
private val MediaTrimmerContainerView.rangePositionsProgress get() = getRangePositionsProgress()

/**
 * `kind` fixes the branch taken in invoke and the runtime type that p1 must have (Long, LongRange
 * or MusicTrimmerData for 0, 1 and 2). A mismatched value throws ClassCastException at the cast.
 */
class EditTrackCallback(
    val binding: AudioTrackBinding,
    val dialog: EditTrackDialog,
    val kind: Int,
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {

        when (kind) {

            // Playback position update
            0 -> {
                val value = p1 as Long
                binding.durationLabel.text =
                    DurationFormatter.formatDuration(dialog.viewModel.durationFormat, value)
            }

            // Trim range update
            1 -> {
                val range = p1 as LongRange
                // The length is last minus first, with no +1: a range of 2000..5000 shows 3000 ms.
                val selectedDuration = range.last - range.first
                binding.trimRangeLabel.text =
                    DurationFormatter.formatDuration(dialog.viewModel.durationFormat, selectedDuration)

                val embedded = dialog.binding.trimmerContainer
                // The position text shows the start or the end of the range depending on the trimmer mode
                val markText = when (embedded.mode) {
                    // Mode 1 shows the range start, mode 2 the range end, and any other mode
                    // passes null.
                    1 ->
                        DurationFormatter.formatDuration(dialog.viewModel.durationFormat, range.first)
                    2 ->
                        DurationFormatter.formatDuration(dialog.viewModel.durationFormat, range.last)
                    else -> null
                }
                // The marker's offset is the label's y minus the container's y: a label at 420 and
                // a container at 300 give 120.
                embedded.setTrimmerPositionCoordinates(dialog.binding.trimRangeLabel.y - embedded.getY())
                embedded.setTrimmerPositionText(markText)
            }

            // Trimmer data update: fades, volume and fade slants
            2 -> {
                val data = p1 as MusicTrimmerData
                val effect = data.fadeEffect

                val fadeIn = effect.fadeInMs / MILLIS_IN_SECOND
                binding.fadeInLabel.text = dialog.getString(R.string.edit_track_fade_value, fadeIn.toFloat())

                val fadeOut = effect.fadeOutMs / MILLIS_IN_SECOND
                binding.fadeOutLabel.text = dialog.getString(R.string.edit_track_fade_value, fadeOut.toFloat())

                val totalMillis = data.playbackDuration
                // Each fade bar's max is half the playback duration, so the fade in and fade out
                // together fit within it. Integer division truncates: 9001 ms gives 4500 for both
                // bars.
                val half = (totalMillis / 2).toInt()
                dialog.binding.fadeInSeekBar.max = half
                dialog.binding.fadeOutSeekBar.max = half

                // The volume is scaled by 100 and truncated, so 0.755 gives 75.
                val volumePercent = (data.volume * 100).toInt()
                binding.volumeSeekBar.progress = volumePercent
                binding.volumeLabel.text =
                    dialog.getString(R.string.edit_track_volume_percent, volumePercent)

                (binding.trimmerContainer.binding.trimmerView as MediaTrimmerView).apply {
                    // Slants are fade lengths as fractions of playback duration: a 1000 ms fade in
                    // over 8000 ms gives 0.125.
                    leftSlant = effect.fadeInMs.toFloat() / totalMillis
                    rightSlant = effect.fadeOutMs.toFloat() / totalMillis
                    invalidate()
                }
            }

            // Apply button click
            else -> {
                // The lower and upper positions are percentages of the source duration. With 10
                // and 40 over a 20000 ms source, the trim runs from 2000 to 8000 ms, giving 6000.
                val positions = binding.trimmerContainer.rangePositionsProgress
                val editor = dialog.viewModel
                val base = editor.selectedClip.value

                // With no selected clip, the same duration error is shown and the dialog stays
                // open.
                if (base == null) {
                    Toast.makeText(
                        dialog.requireContext(),
                        dialog.getString(
                            R.string.edit_track_duration_error,
                            (MIN_TRIM_DURATION / MILLIS_IN_SECOND).toFloat()
                        ),
                        Toast.LENGTH_LONG,
                    ).show()
                    return
                }

                val lowerPos = positions.lower * base.sourceDurationMs / 100
                val upperPos = positions.upper * base.sourceDurationMs / 100

                // The duration is rounded before the check, so 99.6 ms becomes 100 and passes.
                val newDuration = (upperPos - lowerPos).roundToLong()

                if (newDuration >= MIN_TRIM_DURATION) {
                    // effectObserver is the same instance the dialog registered, so removal works.
                    // From here on, that observer gets no selectedClip changes.
                    editor.selectedClip.removeObserver(dialog.effectObserver)

                    val repository = editor.musicEffectRepository
                    val trimState = editor.trimMediator

                    // selectedClip is read again, and the same percentages are applied to it. The
                    // trimmed duration goes to distanceToNextClip, whose result becomes
                    // effectDurationMs.
                    val current = editor.selectedClip.value?.let { effect ->
                        val lower = positions.lower * effect.sourceDurationMs / 100
                        val upper = positions.upper * effect.sourceDurationMs / 100
                        val duration = (upper - lower).roundToLong()
                        val timelineIndex = effect.timelineIndex
                        val offset = editor.distanceToNextClip(
                            effect.startOnTimelineMs,
                            timelineIndex,
                            duration,
                        )
                        // If the trimmer has no data, the fade falls back to FadeEffect.NONE and the volume
                        // to 1f.
                        val fade = trimState.value?.fadeEffect ?: FadeEffect.NONE
                        // The copy keeps every other field and sets the source start to the
                        // rounded lower bound, so 2000.4 becomes 2000.
                        PipHelper.attach(
                            effect.copy(
                                startOnSourceMs = lower.roundToLong(),
                                volume = trimState.value?.volume ?: 1f,
                                effectDurationMs = offset,
                                fadeEffect = fade,
                            ),
                            repository.effectStore.owner,
                        )
                    }

                    // When current is null, nothing is stored, but playback still pauses and the
                    // dialog still dismisses.
                    if (current != null) {
                        // The effect goes first to the view model, then to the equalizer update,
                        // then to the repository.
                        editor.addEffect(current)
                        editor.updateEqualizer(current)
                        repository.addMusicEffect(current)
                    }

                    // Playback is paused before the dialog is dismissed.
                    dialog.viewModel.trimRangeController.pause()
                    dialog.dismiss()
                } else {
                    // The message shows the minimum in seconds: 100 / 1000.0 is 0.1. The dialog
                    // stays open so the range can be widened.
                    Toast.makeText(
                        dialog.requireContext(),
                        dialog.getString(
                            R.string.edit_track_duration_error,
                            (MIN_TRIM_DURATION / MILLIS_IN_SECOND).toFloat()
                        ),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
        }
    }
}
