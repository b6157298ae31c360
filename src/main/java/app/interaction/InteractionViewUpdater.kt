/*
 * Holds zero-argument actions run when interaction editing ends, chosen by index. Index 0 hides
 * the container and dismisses, and index 1 shows the container and its optional extras. Index 2 is
 * the default of the secondary constructor. It snapshots the interaction view to a bitmap, swaps
 * any earlier InteractionEffect for a new one placed where the container sits, publishes the
 * effects state and dismisses.
 */
package app.interaction

import android.os.ParcelUuid
import android.view.View
import androidx.core.view.drawToBitmap
import app.ui.binding2.EditorInteractionBinding
import app.editor6.EffectMode as EffectsState
import effects3.InteractionEffect
import app.editor9.EditorEffectsRepository
import app.coordinates.applyTransform
import app.coordinates.createEffectCoordinates
import java.util.UUID

class InteractionViewUpdater(private val index: Int, private val owner: InteractionOnVideoFragment
,private val binding: EditorInteractionBinding) : ()->Any? {
    /**
     * Defaults to index 2, the commit path.
     */
    constructor(owner: InteractionOnVideoFragment, binding: EditorInteractionBinding):this(2,owner,binding)

    override fun invoke(): Any? {
        when (index) {
            0 ->  {
                binding.viewContainer.visibility = View.GONE
                owner.dismissInteraction()
            }

            1 -> {
                    binding.viewContainer.visibility = View.VISIBLE
                    if (owner.showCommentsButton) {
                        binding.drawablePager.visibility = View.VISIBLE
                    }
                    if (owner.showCloseButton) {
                        binding.interestRecyclerView.visibility = View.VISIBLE
                    }
                    owner.viewsToAnimate.forEach {
                        it.visibility = View.VISIBLE
                    }
            }
            else -> {
            val sessionModel = owner.sessionViewModel
            val viewToBitmap = binding.viewContainer
            // remove old effect
            owner.interactionState?.let {
                // Removes the effect being edited first, so the new effect replaces it instead of
                // both staying in the set.
                sessionModel.value.removeObjectEffect(it, false)
            }

            val trackManager: EditorEffectsRepository = sessionModel.value.trackManager

            // View x and y are the container's left and top positions, not its centre; the
            // bitmap's half-size is added below to reach the centre.
            val centerX = viewToBitmap.x
            val centerY = viewToBitmap.y

            val screenBitmap = (owner.interactionOnVideoCallback as View).drawToBitmap()
            val params = owner.interactionOnVideoCallback.getParams()
            val canvasSize = sessionModel.value.getVideoSize()
            // The relative position is the bitmap centre over the video size. For example, x 100,
            // bitmap width 400 and canvas width 1080 give relativeX = (100+200)/1080 ≈ 0.28.
            val coordinates = createEffectCoordinates(
                width = screenBitmap.getWidth().toFloat(),
                height = screenBitmap.getHeight().toFloat(),
                availableSize = canvasSize,
                relativeX = (centerX + screenBitmap.getWidth() / 2f) / canvasSize.width,
                relativeY = (centerY + screenBitmap.getHeight() / 2f) / canvasSize.height
            )

            // prepare new effect
            val effect = com.fenriro.sdk.core.effects.QuadRenderParams()
            // The effect starts at the current playback position, or at 0 when no position has
            // been set.
            val startTime = sessionModel.value.playbackPositionMs.value?.toLong() ?: 0L

            val newEffect = InteractionEffect(
                ParcelUuid(UUID.randomUUID()),
                startTime,
                0,
                0,
                coordinates,
                System.currentTimeMillis(),
                params, screenBitmap
            )

            // Receives the QuadRenderParams built above, along with the top-left position, size,
            // scale, rotation and the session's transform matrix.
            applyTransform(
                effect,
                centerX,
                centerY,
                coordinates.width,
                coordinates.height,
                coordinates.scale,
                coordinates.rotation,
                sessionModel.value.transformMatrix
            )

            sessionModel.value.apply {
                // Adds the new effect to the current set, or starts a new set with it when none
                // exists yet.
                objectEffects.value = objectEffects.value?.plus(newEffect) ?: setOf(newEffect)
            }
            // publish updated effects state
            if (!sessionModel.value.stateUpdatesSuspended.get()) {
                sessionModel.value.effectsState.postValue(
                    EffectsState(
                        trackManager.hasType0Effect(),
                        trackManager.hasMusicEffects(),
                        trackManager.hasType1Effect(),
                        trackManager.hasType6Effect(),
                        trackManager.musicEffects.isNotEmpty() || trackManager.isScaled(),
                        trackManager.hasType7Effect(),
                        trackManager.hasType2Effect(),
                        sessionModel.value.hasBlurEffect(),
                        trackManager.hasType10Effect(),
                        trackManager.hasType4Effect(),
                        sessionModel.value.isBlurAvailable()
                    )
                )
            }

                owner.dismissInteraction()}
        }
        return Unit
    }

}
