/*
 * Observer that, when idx is 0, takes a one-shot ConsumableValue and shows a snackbar on the
 * fragment's root view, with text chosen by the kind of result consumed. Any other idx ignores
 * every value.
 */
package app.captions4

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.stories.ConsumableValue
import app.editor9.ColorEditState
import app.editor9.CaptionsResult as EffectEditError
import app.editor9.TextEditState
import com.circliva.circliva.R
import app.ui.AppUi

class EditorObserver(
    private val binding: ObjectEffectEditorFragment,
    private val idx: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // A null value, or a null result from consume, shows nothing.
        if (idx == 0) {
            (t as ConsumableValue<*>?)?.consume()?.let {
                // The cast throws if the consumed value is not a CaptionsResult.
                val r = it as EffectEditError
                val value: String = when (r) {
                    is TextEditState -> binding.getString(
                        R.string.error_invalid_duration_object_effect,
                        // minimum effect duration, in seconds
                        100L / 1000.0F
                    )
                    is ColorEditState -> binding.getString(R.string.error_no_space)
                    else -> ""
                }
                // For an unmatched result type the snackbar is still created, with empty text.
                AppUi.createSnackbar(binding.binding.rootView, value)
            }
            return
        }
    }
}
