/*
 * Handles two one-shot events from the editor session for TimelineEditorFragment, and the option
 * number given at construction picks the behaviour. Option 0 turns an error result into a snackbar
 * message. Any other option decides whether the screen may close directly or must first ask to
 * reset effects. Each event arrives wrapped in ConsumableValue, and a null value or a null from
 * consume() stops handling.
 */
package app.timeline

import androidx.lifecycle.Observer
import app.stories.ConsumableValue
import app.editor9.CaptionsDialogType
import app.editor9.CaptionsResult
import app.editor9.ColorEditState
import app.editor9.TextEditState
import app.ui.AppUi
import com.circliva.circliva.R
import java.lang.ref.WeakReference

// The screen's root view (the binding keeps it as rootView), where the error snackbar shows.
private val app.ui.binding2.TimelineEffectEditorBinding.root: android.view.View get() = rootView

/**
 * The editor's confirmation dialog with its positive action only: the negative and neutral buttons keep the helper's
 * defaults (AlertDialogHelper.showWithDefaults' bits 0x20 and 0x40).
 */
private fun app.dialog.AlertDialogHelper.show(
    context: WeakReference<*>,
    fm: androidx.fragment.app.FragmentManager,
    type: app.effects7.Dimensions,
    onPositive: Function0<*>,
) = app.dialog.AlertDialogHelper.showWithDefaults(this, context, fm, type, onPositive, null, null, 0x60)

/**
 * Общий обсервервер
 *
 */
internal class EffectObserver(private val fragment: TimelineEditorFragment, private val option: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (option) {
            0 -> {
                val viewEvent = (t as ConsumableValue<*>?)?.consume() ?: return
                val errorType = viewEvent as CaptionsResult
                val errorMessage = when (errorType) {
                    TextEditState.INSTANCE -> {
                        // 100 ms expressed in seconds, 0.1, is filled into the duration error
                        // text.
                        val minDurationSec = 100L / 1000.0f
                        fragment.getString(R.string.error_invalid_duration_object_effect, minDurationSec)
                    }

                    ColorEditState.INSTANCE -> fragment.getString(R.string.error_no_space)

                    else -> ""
                }

                // Any other result leaves the message empty, and the snackbar is still created
                // with that text on the screen's root view.
                AppUi.createSnackbar(fragment.binding.root, errorMessage)
            }

            else -> {
                val needResetEffects = ((t as ConsumableValue<*>?)?.consume() ?: return) as Boolean
                with(fragment) {
                    val clips = viewModel.getClips()
                    // The size check is needed because zip stops at the shorter list; clips count
                    // as unchanged only when each position holds the very same object (===), not
                    // an equal copy.
                    val areEffectAndClipsTheSame = clips.size == viewModel.initialClips.size &&
                            clips.zip(viewModel.initialClips)
                                .all { (clip, effectClip) -> clip === effectClip }

                    // When the clips are unchanged, updateBoard closes the screen without asking.
                    if (areEffectAndClipsTheSame) {
                        updateBoard()
                    } else {
                        // When the clips changed, the reset-effects dialog runs
                        // EffectsSupplier(fragment, 1) as its positive action, and the context is
                        // held weakly.
                        viewModel.alertDialogHelper.show(
                            WeakReference(requireContext()),
                            childFragmentManager,
                            CaptionsDialogType.RESET_EFFECTS,
                            EffectsSupplier(fragment, 1)
                        )
                    }
                }
            }
        }
    }
}
