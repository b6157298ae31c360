package app.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Container class for the dialog's title data, which includes
 * a [title] and an associated [iconResId].
 *
 * @param title  The text to display as the dialog's title.
 * @param iconResId  The resource ID of the drawable to be shown above the title, or 0 for none.
 */
@Parcelize
data class AlertTitleData(val title: String, val iconResId: Int) : Parcelable

/** The name that the dialogs' Kotlin parameters use. */
typealias AlertDialogTitleData = AlertTitleData
