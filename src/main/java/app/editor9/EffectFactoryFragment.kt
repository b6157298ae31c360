package app.editor9

import android.graphics.Matrix
import app.core.FileCache
import com.fenriro.sdk.core.effects.QuadRenderParams
import effects3.DrawEffect
import app.effects3.EffectRegistry
import app.video.FrameRanges
import app.coordinates.applyTransform
import effects2.VisualTimedEffect

/**
 * Turns a [DrawEffect] (canvas coordinates and bitmap) into a timeline-positioned [VisualTimedEffect].
 */
class EffectFactoryFragment(
    fileCache: FileCache,
) : BitmapEffectStore(fileCache) {

    /**
     * Build a [VisualTimedEffect] from [drawEffect] placed on [frameRanges].
     *
     * @param deleteBitmap When true, [r] is called with the effect's uuid and bitmap
     *   after the new effect is created.
     */
    /** createEffect, under the name the draw sheet's commit builds the new drawing's effect by (DrawToolClickListener). */
    fun buildEffects(drawEffect: DrawEffect, frameRanges: FrameRanges, deleteBitmap: Boolean): VisualTimedEffect =
        createEffect(drawEffect, frameRanges, deleteBitmap)

    fun createEffect(
        drawEffect: DrawEffect,
        frameRanges: FrameRanges,
        deleteBitmap: Boolean,
    ): VisualTimedEffect {
        // The canvas takes the x and y, the size, the scale and the rotation of the
        // draw effect through a fresh Matrix.
        val canvas = QuadRenderParams()
        val coords = drawEffect.coordinatesParams
        applyTransform(
            canvas,
            coords.x,
            coords.y,
            coords.width,
            coords.height,
            coords.scale,
            coords.rotation,
            Matrix(),
        )

        // The same stableUuid keys the bitmap source and is passed on with the effect.
        val stableUuid = drawEffect.stableUuid
        val uuid = stableUuid.uuid
        val source = drawEffect.bitmap
        // The start and duration are truncated from Long to Int milliseconds.
        val effect = BitmapEffectStore.placeOnTimeline(
            EffectRegistry.createBitmapSource(uuid, source, canvas),
            frameRanges,
            drawEffect.startOnTimelineMs.toInt(),
            drawEffect.effectDurationMs.toInt(),
            drawEffect.stableUuid,
            drawEffect.timelineIndex,
        )

        // The bitmap is handed to saveBitmap only after the effect built from it exists.
        if (deleteBitmap) {
            saveBitmap(stableUuid, source)
        }

        return effect
    }
}
