/*
 * Loads the editor's starting effects into the captions processor. The first locked effect's style
 * becomes the edit state and sets the editor model's duration. With an init uuid, a one-shot
 * observer waits on the merged player and effects sources; without one, an EffectMissing event is
 * posted when no effect of the requested type is present. The list is then kept as the initial
 * effects and captions, unapplied stickers are added, and each blur is rebuilt as a timed bitmap
 * overlay.
 */
package app.captions4

// CaptionsUpdateLambda's other modes' initial effects load, moved here verbatim: nothing creates it, and it reads
// SingleEvent, CoordinatesMapper, EffectMissing, BitmapOverlay and TimedEffect, which exist nowhere.
// CaptionsUpdateLambda keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.LambdaObserver
import captions.CaptionsStyle
import editor.SingleEvent
import app.stories.TextAlignment
import geometry.CoordinatesMapper
import effects3.BlurEffect
import effects3.StickerEffect
import effects3.TextEffect
import notices.EffectMissing
import overlay.BitmapOverlay
import app.editor7.OneShotObserver
import timeline.TimedEffect
import app.util3.AppUtils

private object CaptionsUpdateLambdaLibraryRoles {
class CaptionsUpdateLambda(
    private val processor: CaptionsProcessor,
    private val captions: ArrayList<ObjectEffect>,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every mode takes the same branch, so the mode value does not change what loads.
        when (mode) {
            else -> {
                // The first locked effect supplies the caption style; with none locked, styleData
                // stays null and the edit state is set to null.
                val tuning = captions.firstOrNull { AppUtils.isEffectLocked(it) } as TextEffect?
                val styleData = if (tuning == null) null else tuning.style.let { params ->
                    processor.editorModel.setDuration(params.duration)
                    CaptionsStyle(
                        TextAlignment.fromValue(params.alignment),
                        params.settings,
                        params.hasBackground,
                        if (params.hasBackground) params.backgroundColor else params.textColor,
                        params.duration
                    )
                }
                processor.setEditState(styleData)

                val dataValue = processor.initEffectData
                val uuid = dataValue.uuid
                if (uuid != null) {
                    val globalViewModel = ThumbnailsViewModel()
                    globalViewModel.frames = emptyList()
                    // Both sources feed one view model, each through its own ThumbnailSetter kind
                    // (0 for the player, 1 for the effects), and the effects source reports only
                    // changed values.
                    globalViewModel.addSource(processor.player, LambdaObserver(24, ThumbnailSetter(globalViewModel, 0)))
                    globalViewModel.addSource(processor.effectsSource.distinctUntilChanged(), LambdaObserver(24, ThumbnailSetter(globalViewModel, 1)))
                    // The observer gets the processor and the init uuid once both sources have
                    // given non-null values.
                    val once = com.bumptech.glide.MiscUtils.nonNullValues(globalViewModel)
                    once.subscribe(OneShotObserver(once, processor, uuid, 2))
                } else {
                    // A notice is posted when the list holds no effect of the type the editor was opened for.
                    val present = when (dataValue.type) {
                        StickerEffect::class.java -> captions.any { it is StickerEffect }
                        // While the processor is enabled only locked effects count as texts;
                        // otherwise any TextEffect does.
                        TextEffect::class.java -> if (processor.isEnabled) {
                            captions.any { AppUtils.isEffectLocked(it) }
                        } else {
                            captions.any { it is TextEffect }
                        }
                        else -> false
                    }
                    if (!present) {
                        processor.captionsList.l(SingleEvent(EffectMissing))
                    }
                }

                // A copy is stored, so later changes to the captions list do not alter the initial
                // effects.
                processor.initialEffects = captions.toList()
                processor.selectedCaptions = CaptionsProcessor.captionsOf(processor.initialEffects)
                processor.updateCaptions(captions, false)

                for (sticker in captions.filterIsInstance<StickerEffect>()) {
                    // Only stickers not yet applied are added to the processor.
                    if (!sticker.isApplied) {
                        processor.addStickerEffect(sticker.uuid, sticker.payload, sticker.placement)
                    }
                }

                for (effect in captions.filterIsInstance<BlurEffect>()) {
                    val params = com.fenriro.sdk.core.effects.QuadRenderParams()
                    val coordinates = effect.coordinates
                    CoordinatesMapper.applyCoordinates(
                        params,
                        coordinates.x,
                        coordinates.y,
                        coordinates.width,
                        coordinates.height,
                        coordinates.scale,
                        coordinates.rotation,
                        processor.canvasSize
                    )
                    val repository = processor.effectsRepository
                    // The blur's overlay is removed under its uuid before being added again, so it
                    // replaces the old one.
                    repository.removeEffect(effect.uuid.uuid)
                    val overlay = BitmapOverlay(effect.uuid.uuid, effect.bitmap, params, effect.order)
                    val start = effect.startMs.toInt()
                    val duration = effect.durationMs.toInt()
                    val converter = processor.timelineConverter
                    val startPosition = converter.positionOf(start, false)
                    // The end is start plus duration, e.g. start 1000 ms and duration 2500 ms give
                    // 3500 ms; both ends then become timeline positions through the same
                    // converter.
                    val end = duration + start
                    val endPosition = converter.positionOf(end, false)
                    repository.addEffect(TimedEffect(overlay, startPosition, start, endPosition, end))
                }
            }
        }
    }
}
}
