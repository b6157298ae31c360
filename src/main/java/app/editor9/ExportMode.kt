package app.editor9

import androidx.annotation.StringRes
import com.circliva.circliva.R

/**
 * What the loading dialog waits for: a media import, an export, or the save of a draft; each
 * with the title and message that the dialog shows.
 */
enum class ExportMode(@StringRes val titleRes: Int, @StringRes val messageRes: Int) {
    IMPORT(R.string.loading_import_title, R.string.loading_import_message),
    EXPORT(R.string.loading_export_title, R.string.loading_export_message),
    EXPORT_DRAFT(R.string.loading_draft_title, R.string.loading_draft_message),
}

/** The editor state's observer names the dialog's mode so. */
typealias ExportAction = ExportMode
