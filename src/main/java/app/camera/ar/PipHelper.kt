package app.camera.ar

import android.view.View
import android.webkit.MimeTypeMap
import app.media.MediaType
import app.media.fromMimeType
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import effects2.SpeedTimedEffect
import kotlin.math.roundToLong

/**
 * Tells the kind of a media file that may go into the picture-in-picture or the editor, by its
 * MIME type or by its name's extension.
 */
open class PipHelper() {

    /** The view that the picture-in-picture is shown over (the template preview's surface); null for the type helper alone. */
    var viewProvider: (() -> View)? = null
        private set

    constructor(viewProvider: () -> View) : this() {
        this.viewProvider = viewProvider
    }

    companion object {
        /**
         * A music effect trimmed in the edit-track sheet, set back on the timeline whose speed effects are [speeds]: its
         * normal-speed duration, the span of its source that it plays (the mixer and the sheet's trimmer end it at
         * startOnSourceMs plus it), is its time on the timeline with each part under a speed effect counted at that speed.
         */
        @JvmStatic
        fun attach(effect: EditorMusicEffect, speeds: List<SpeedTimedEffect>): EditorMusicEffect {
            val start = effect.startOnTimelineMs
            val end = start + effect.effectDurationMs
            var normal = 0.0
            var covered = 0L
            for (speed in speeds) {
                val overlap = minOf(end, speed.endMs.toLong()) - maxOf(start, speed.startMs.toLong())
                if (overlap > 0) {
                    normal += overlap * speed.speed
                    covered += overlap
                }
            }
            return effect.copy(normalSpeedEffectDurationMs = (normal + effect.effectDurationMs - covered).roundToLong())
        }

        @JvmStatic
        fun getMediaTypeFromMime(mimeType: String): MediaType = MediaType.fromMimeType(mimeType)

        /**
         * Only the extension of the path counts: "song.mp3" gives AUDIO, a name without a known
         * extension UNKNOWN.
         */
        @JvmStatic
        fun getMediaTypeFromPath(path: String): MediaType {
            val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            return getMediaTypeFromMime(mimeType.orEmpty())
        }
    }
}
