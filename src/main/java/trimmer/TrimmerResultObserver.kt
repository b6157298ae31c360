/*
 * Turns each trim result state into a UI response. Every delivered value is consumed from its
 * wrapper and then branched on by type. Success releases the fragment's surface and passes the
 * ranges and track data to the fragment's action callback. Failure maps the exception type to
 * message text, hides the progress view and shows a snackbar when text exists. A null state is
 * logged, and any other state is reported.
 */
package trimmer

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.circliva.circliva.R
import app.editor3.ErrorMessage
import app.stories.ConsumableValue
import app.editor4.InvalidFrameException
import app.editor4.InvalidRangeException
import app.editor4.InvalidTrackException
import app.editor4.MediaIOException
import java.lang.ref.WeakReference
import app.crypto.legacy.ErrorReporter
import app.ui.AppUi

/**
 * Observer to handle the trim result states
 */
internal class TrimmerResultObserver(
    private val trimmerFragment: VideoTrimmerFragment,
    context: Context,
    private val minDuration: Long,
    private val maxDuration: Long
) : Observer<ConsumableValue<TrimState?>> {

    // Weak so the observer does not keep the screen's context alive
    private val contextRef = WeakReference(context)

    override fun onChanged(consumableValue: ConsumableValue<TrimState?>) {
        // The consumed state may be null, which the last branches handle.
        val state = consumableValue.consume()

        if (state is SuccessState) {
            trimmerFragment.releaseSurface(true)
            // actionCallback is nullable, so with no callback set the success result goes nowhere.
            trimmerFragment.actionCallback?.onVideoTrimmingSuccess(
                videoRecordRanges = state.videoRecordRanges,
                trackData = state.trackData
            )
        } else if (state is UnspecifiedErrorType) {
            // This state shows the progress view and displays no message.
            trimmerFragment.binding.progressView.isVisible = true
        } else if (state is FailureState) {
            // Each text comes through contextRef, so once the context is collected the text is
            // null and no snackbar appears.
            val message =
                when (state.exception) {
                    is MediaIOException -> {
                        ErrorMessage(
                            contextRef.get()?.getString(R.string.err_no_space_left)
                        )
                    }
                    is InvalidRangeException -> {
                        // Milliseconds become whole seconds by integer division, for example 3500
                        // ms gives 3 and 60000 ms gives 60.
                        ErrorMessage(
                            contextRef.get()?.getString(
                                R.string.err_trimmer_invalid_duration,
                                minDuration / DateUtils.SECOND_IN_MILLIS,
                                maxDuration / DateUtils.SECOND_IN_MILLIS
                            )
                        )
                    }
                    is InvalidFrameException -> {
                        ErrorMessage(
                            contextRef.get()?.getString(
                                R.string.err_trimmer_invalid_duration_not_enough,
                                minDuration / DateUtils.SECOND_IN_MILLIS
                            )
                        )
                    }
                    is InvalidTrackException -> ErrorMessage(null)
                    else -> ErrorMessage(
                        contextRef.get()?.getString(R.string.err_trimmer_internal)
                    )
                }


            // Hidden for every failure, including ones with no message text.
            trimmerFragment.binding.progressView.isVisible = false

            message.text?.let { text ->
                AppUi.createSnackbar(
                    trimmerFragment.binding.rootLayout, text
                )
            }
        } else if (state == null) {
            Log.w(TAG, "Unhandled state - null", null)
        } else {
            // States of any other type are reported without changing the UI.
            ErrorReporter.report()
        }
    }

    companion object {
        private const val TAG = "TrimmerResultObserver"
    }
}
