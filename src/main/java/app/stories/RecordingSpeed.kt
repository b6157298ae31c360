package app.stories

import androidx.annotation.StringRes
import com.circliva.circliva.R

/**
 * The camera's recording speeds: half, normal, double and triple; [factor] is what the recorder
 * is given, [title] the picker's label.
 */
enum class RecordingSpeed(val factor: Float, @StringRes val title: Int) {
    X05(0.5f, R.string.camera_speed_x05),
    X1(1f, R.string.camera_speed_x1),
    X2(2f, R.string.camera_speed_x2),
    X3(3f, R.string.camera_speed_x3)
}
