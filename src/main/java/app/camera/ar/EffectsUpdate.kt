package app.camera.ar

import app.callback.License
import camera.layoutsEnabled
import com.circliva.circliva.R

/**
 * The camera screen's tools, each shown as one button when the camera config lists it: [viewId]
 * is the button's id in the overlay, [descriptionRes] its title, and an [alwaysVisible] tool shows
 * while the side tools are collapsed.
 */
enum class EffectsUpdate(val viewId: Int, val descriptionRes: Int, val alwaysVisible: Boolean) {
    FLIP(R.id.camera_feature_flip, R.string.control_description_flip, true),
    FLASHLIGHT(R.id.camera_feature_flashlight, R.string.control_description_flashlight, true),
    PIP(R.id.camera_feature_pip, R.string.control_description_pip, false),
    TIMER(R.id.camera_feature_timer, R.string.control_description_timer, false),
    SPEED(R.id.camera_feature_speed, R.string.control_description_speed, false),
    MIC(R.id.camera_feature_mic, R.string.control_description_mic, false),
    BEAUTY(R.id.camera_feature_beauty, R.string.control_description_beauty, false),
    COLOR_FILTERS(R.id.camera_feature_color_filters, R.string.control_description_color_filters, false),
    MASKS(R.id.camera_feature_masks, R.string.control_description_masks, false),
    LAYOUTS(R.id.camera_feature_layouts, R.string.control_description_layouts, false),
    AUDIO(R.id.camera_feature_audio, R.string.control_description_music, false);

    // Whether the licence allows the tool (CameraFragment shows only those): PiP, face AR for masks and
    // beautification, and a layout kind for the layouts; the other tools need no licence feature.
    fun isAvailable(license: License): Boolean = when (this) {
        PIP -> license.supportsPip
        MASKS, BEAUTY -> license.supportsFaceAR
        LAYOUTS -> license.layoutsEnabled
        else -> true
    }
}
