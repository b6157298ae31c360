package camera

import android.content.Context
import android.support.v4.media.session.b_2
import app.gallery3.TrackValidationResult
import com.circliva.circliva.R

/**
 * The message for an audio track that failed its check, as CameraFragment shows it under the shared name b_2.v: a
 * damaged or an unsupported file; for the other results (no such file, a network address, too short) there is
 * none, and the track is just not applied.
 */
fun b_2.Companion.v(result: TrackValidationResult?, context: Context): String? = when (result) {
    TrackValidationResult.BROKEN_FILE -> context.getString(R.string.notification_damage_music_file)
    TrackValidationResult.UNSUPPORTED_FORMAT -> context.getString(R.string.err_gallery_not_supported_file)
    else -> null
}
