/*
 * Supplies the effect script command lists that BaseActions asks for, and owns a file descriptor
 * and an output file that release() cleans up. The default commands reset background rotation,
 * blur and texture, then put the camera at origin 0,0 with scale 1,1. Video effects that have a
 * uri add play and pause commands, and the companion holds layout uris and builds camera placement
 * commands.
 */
package app.effects7

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.audio2.CropMode
import app.audio2.Releasable
import app.settings.ContextStore
import com.fenriro.sdk.core.effects.ArEffectInfo
import config.ConfigProvider
import java.io.File

/**
 * Builds the script commands sent to the AR effect for camera layouts.
 */
internal class EffectCommandProvider(
    val context: Context,
    private val effectsManager: ArEffectInfo?,
    val effectsRepository: BitmapLoader,
    @JvmField val settings: ContextStore
) : BaseActions(), Releasable {
    private val commands = listOf("rotateBg(0)", "disableBgBlur()", "clearBgTexture()") + DEFAULT_CAMERA_COMMANDS
    private val lazyDefaults = lazy(LazyThreadSafetyMode.NONE) {
        commands
    }

    /**
     * Devices of the high performance classes (PERF_C4_HIGH and PERF_C5_HIGHEST, as
     * ImageQualityParams ranks them) ask the effect for the high-quality background.
     */
    val isHighQuality: Boolean
        get() = settings.performanceClass >= ConfigProvider.PERF_C4_HIGH

    var fileDescriptor: ParcelFileDescriptor? = null
    var outputUri: Uri = Uri.EMPTY

    /**
     * Only a Video effect that has a uri gets playVideo(); a null uri yields nothing whatever the
     * type.
     */
    override fun getExtraActions(effect: Effect2): List<String> {
        return when {
            effect.uri == null -> emptyList()
            else -> when (effect.type) {
                CropMode.Video -> listOf("playVideo()")
                else -> emptyList()
            }
        }
    }

    /**
     * Counterpart of getExtraActions: pauses the video that playVideo() started.
     */
    override fun getHiddenActions(effect: Effect2): List<String> {
        return when {
            effect.uri == null -> emptyList()
            else -> when (effect.type) {
                CropMode.Video -> listOf("pauseVideo()")
                else -> emptyList()
            }
        }
    }

    /**
     * Ignores the effect: every call returns the one list built in commands, through a lazy that
     * is not synchronized.
     */
    override fun getDefaultActions(effect: Effect2): List<String> {
        return lazyDefaults.value
    }

    override fun getEffect(): ArEffectInfo? {
        return effectsManager
    }

    /**
     * Closes the descriptor, deletes the file behind outputUri when one is set, then clears both
     * fields, so a second call finds nothing to close or delete.
     */
    override fun release() {
        fileDescriptor?.close()
        if (outputUri != Uri.EMPTY) outputUri.path?.let {
            it.takeIf { File(it).delete() }
        }

        outputUri = Uri.EMPTY
        fileDescriptor = null
    }

    companion object {
        val IMAGE_FORMATS = listOf("jpg", "jpeg", "png")
        val LAYOUT_NORMAL_URI: Uri = Uri.parse("layouts_normal")
        val LAYOUT_SOLO_BLUR_URI: Uri = Uri.parse("layouts_solo_blur")
        val LAYOUT_SOLO_COLOR_URI: Uri = Uri.parse("layouts_solo_color")
        val LAYOUT_SOLO_MEDIA_URI: Uri = Uri.parse("layouts_solo_media")
        val LAYOUT_SPOTLIGHT_BOTTOM_LEFT_URI: Uri = Uri.parse("layouts_spotlight_bottom_left")
        val LAYOUT_SPOTLIGHT_WEATHERMAN_URI: Uri = Uri.parse("layouts_spotlight_weatherman_top_left")
        val LAYOUT_SPOTLIGHT_GREEN_SCREEN_URI: Uri = Uri.parse("layouts_spotlight_green_screen")
        private val DEFAULT_CAMERA_COMMANDS = listOf("setCameraVideoOrigin('0.0 0.0')", "setCameraScale('1.0 1.0')")

        /**
         * A null position gives the default origin-then-scale pair; otherwise scale comes first,
         * built from the position's width and height, then origin from its x and y.
         */
        fun transformCommands(position: WeathermanPosition?): List<String> {
            return when (position) {
                null -> DEFAULT_CAMERA_COMMANDS
                else -> listOf(
                    "setCameraScale('${position.width} ${position.height}')",
                    "setCameraVideoOrigin('${position.x} ${position.y}')"
                )
            }
        }

        /**
         * For example, rotateCommand(90) returns rotateBg(90); the defaults use rotateBg(0).
         */
        fun rotateCommand(angle: Int) = "rotateBg($angle)"
    }
}
