package alerttypes

import app.effects7.AlertTexts
import app.effects7.Dimensions
import com.circliva.circliva.R

/**
 * The alerts of the camera and of video import, as AlertDialogHelper shows them: title, icon,
 * message, and the positive and negative button texts. Backgrounds and text styles stay the
 * dialog's own (null).
 */
enum class AlertType(texts: AlertTexts) : Dimensions by texts {
    DELETE_LAST_VIDEO(AlertTexts(R.string.alert_delete_last_video_title, R.drawable.ic_bin, R.string.alert_delete_last_video_message, R.string.action_delete, R.string.alert_reset_all_negative)),
    IMPORT_FAILED(AlertTexts(R.string.alert_import_failed_title, R.drawable.ic_music_error_loading, R.string.alert_import_failed_message, R.string.action_try_again, R.string.alert_reset_all_negative))
}
