package app.dialog

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import kotlinx.parcelize.Parcelize

/**
 * Container class for the dialog's customization parameters,
 * including its texts, appearance, and behavior configurations.
 *
 * @param isCancelable  Determines if the dialog can be canceled by user interaction.
 * @param isCanceledOnTouchOutside  Specifies if the dialog should be dismissed when
 *                          the user taps outside of its bounds.
 * @param screenWidthPercent  The width of the dialog as a percentage of the screen's width.
 * @param titleData  Data class containing information about the dialog's title,
 *                   including the text and an optional icon.
 * @param description  The text displayed as the main message content of the dialog.
 * @param positiveButtonText  The text to display on the dialog's positive button,
 *                            which represents a confirmation action.
 * @param negativeButtonText  The text to display on the dialog's negative button,
 *                            which represents a cancellation action. If null or empty,
 *                            only a single button with the positive text will be displayed.
 * @param bgResId  The drawable resource ID for the dialog's background.
 * @param bgPositiveTextResId  The drawable resource ID for the background of the
 *                             positive button.
 * @param bgNegativeTextResId  The drawable resource ID for the background of the
 *                             negative button.
 * @param titleStyleResId  The style resource ID for the dialog's title text.
 * @param positiveTextStyleResId  The style resource ID for the text of the positive button.
 * @param negativeTextStyleResId  The style resource ID for the text of the negative button.
 */
/** The name that AlertDialogFragment reads them by. */
typealias Params = AlertDialogParams

@Parcelize
data class AlertDialogParams(
    val isCancelable: Boolean,
    val isCanceledOnTouchOutside: Boolean,
    val screenWidthPercent: Int,
    val titleData: AlertDialogTitleData,
    val description: String,
    val positiveButtonText: String,
    val negativeButtonText: String?,
    @param:DrawableRes val bgResId: Int?,
    @param:DrawableRes val bgPositiveTextResId: Int?,
    @param:DrawableRes val bgNegativeTextResId: Int?,
    @param:StyleRes val titleStyleResId: Int?,
    @param:StyleRes val positiveTextStyleResId: Int?,
    @param:StyleRes val negativeTextStyleResId: Int?
) : Parcelable
