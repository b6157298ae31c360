package app.editor9

import android.graphics.Bitmap
import android.os.ParcelUuid
import app.core.FileCache
import app.video.FrameRanges
import com.fenriro.sdk.core.effects.EffectDrawable
import effects2.VisualTimedEffect

/**
 * Base of the object-effect factories (text, draw): saveBitmap writes an effect's bitmap to the session's
 * files as UUID.png, where the saved session finds it again; placeOnTimeline places a bitmap source on the
 * timeline.
 */
open class BitmapEffectStore(private val fileCache: FileCache) {

    /** Replaces any earlier file of this effect. */
    fun saveBitmap(uuid: ParcelUuid, bitmap: Bitmap) {
        fileCache.saveBitmap(uuid.toString(), bitmap, Bitmap.CompressFormat.PNG, false)
    }

    companion object {
        /**
         * The source from startMs for durationMs on track layerIndex; both ends are located in
         * frameRanges, e.g. 1500 + 2000 ends at 3500.
         */
        @JvmStatic
        fun placeOnTimeline(
            source: EffectDrawable,
            frameRanges: FrameRanges,
            startMs: Int,
            durationMs: Int,
            uuid: ParcelUuid,
            layerIndex: Int,
        ): VisualTimedEffect {
            val endMs = startMs + durationMs
            return VisualTimedEffect(
                source,
                frameRanges.locate(startMs, false),
                startMs,
                frameRanges.locate(endMs, false),
                endMs,
                layerIndex,
                parcelUuid = uuid,
            )
        }
    }
}
