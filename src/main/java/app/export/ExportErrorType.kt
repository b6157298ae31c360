package app.export

import androidx.annotation.StringRes
import com.circliva.circliva.R

/**
 * Why an export ended in ErrorState: its preview could not be made, or its results could not be
 * written. messageRes is the message the editor's export observer shows in a snackbar.
 */
enum class ExportErrorType(@StringRes val messageRes: Int) {
    PREVIEW_ERROR(R.string.export_error_preview),
    EXPORT_RESULT_ERROR(R.string.export_error_result),
}
