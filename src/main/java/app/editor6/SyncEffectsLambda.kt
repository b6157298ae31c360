/*
 * Rebuilds the editor from a saved SerializableEditorEffects. It first clears the track manager,
 * the caches, the effect stack and all object effects except InteractionEffect ones. It then hands
 * type-4 effects to the timeline mediator and turns the other effects and the saved objects
 * (texts, stickers, blurs) into timeline items. Music is set next, then the combined tracks are
 * added. Finally it publishes an EffectMode built from the reloaded tracks and marks the load
 * state LOADED. The steps run in sequence because later ones read what earlier ones wrote, such as
 * objectEffects and the track manager's music.
 */
package app.editor6

import androidx.lifecycle.viewModelScope
import app.torridex.SerializableBlurEffect
import app.torridex.SerializableDrawEffect
import app.torridex.SerializableEditorEffects
import app.torridex.SerializableLowerThirdEffect
import app.torridex.SerializableStickerEffect
import app.torridex.SerializableTextEffect
import dispatchers.AppDispatchers
import app.decoder.EditorUtils
import app.effects3.EffectRegistry
import app.effectsources.BitmapEffectRequest
import app.stories.ConsumableValue
import app.util3.AppUtils
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.fenriro.sdk.veui.domain.effects.a_2
import com.fenriro.sdk.veui.domain.effects.b_2
import effects2.VisualTimedEffect
import effects3.BlurEffect
import effects3.InteractionEffect
import effects3.StickerEffect
import effects3.TextEffect
import effects3.isAddAudioButtonEffect
import effects3.isCaptionsButtonEffect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import objects.ImageEffect

class SyncEffectsLambda(
    private val viewModel: EditorV1ViewModel,
    private val effects: SerializableEditorEffects
) {
    suspend operator fun invoke() {
        // Clearing happens before anything is restored, so a second sync does not duplicate
        // tracks, cached bitmaps or stacked effects.
        viewModel.trackManager.clearEffects()

        // InteractionEffect objects are kept, and every other object effect is removed before the
        // saved objects are added back.
        viewModel.objectEffects.value?.filter { it !is InteractionEffect }?.forEach {
            viewModel.removeEffect(it, false)
        }
        viewModel.effectStack?.clear()

        viewModel.effectCache.clear()
        viewModel.thumbCache.clear()
        viewModel.stickerCache.clear()

        viewModel.audioSession?.setSpeed(effects.videoVolume)
        // A colour event is posted only when the saved effects carry colorV1.
        effects.colorV1?.let { viewModel.colorEvent.value = ConsumableValue(it.title) }

        // Effects of type 4 are handed to the timeline mediator instead of the track list
        val pendingEffects = effects.effects.filterTo(ArrayList()) { it.type == 4 }
        // The pending list is assigned before refresh so that the mediator refreshes with the new
        // type-4 effects.
        viewModel.timelineMediator.pendingEffects = pendingEffects
        viewModel.timelineMediator.refresh()

        // subtract returns a set, so equal entries collapse into one while the first-seen order is
        // kept. For types [4, 2, 4, 1], the pending list is [4, 4] and the remaining effects are
        // the type-2 and type-1 items.
        val remainingEffects = effects.effects.subtract(pendingEffects.toSet())
        // Effects for which buildTimelineItem returns null are dropped from the timeline.
        val baseEffects = remainingEffects.mapNotNull { viewModel.buildTimelineItem(it) }

        // Objects are rebuilt in the order EffectComparator(2) gives, and later ones read the
        // objectEffects value that earlier ones wrote.
        val objects = effects.objects.sortedWith(EffectComparator(2))
        val finalTracks = ArrayList<VisualTimedEffect>()

        for (obj in objects) {
            when (obj) {
                is SerializableTextEffect -> {
                    // A null bitmap effect adds no track, but the text can still be registered
                    // below when a matching ImageEffect exists.
                    val bitmapEffect = viewModel.renderEffectBitmap(obj)
                    bitmapEffect?.let(finalTracks::add)
                    // As a text, on the image just restored, into the repository's object effects too (as the blurs below).
                    (viewModel.objectEffects.value?.find { it.uuid == obj.uuid } as? ImageEffect)?.let {
                        // The TextEffect reuses the matched ImageEffect's source together with the
                        // saved text's timing, position and appearance.
                        viewModel.trackManager.textEffects.add(TextEffect(obj.uuid, obj.startOnTimelineMs, obj.effectDurationMs,
                            obj.timelineIndex, obj.coordinatesParams, obj.creationTimestampMs, obj.appearanceParams, it.source))
                    }
                }

                is SerializableLowerThirdEffect, is SerializableDrawEffect -> { }

                is SerializableStickerEffect -> {
                    val uuid = obj.uuid
                    val uri = obj.uri
                    val title = obj.title
                    val coordinates = obj.coordinatesParams
                    val startOnTimeline = obj.startOnTimelineMs
                    val duration = obj.effectDurationMs
                    val timelineIndex =obj.timelineIndex
                    val createdAt =obj.creationTimestampMs
                    val isHiRes = obj.isHiRes
                    val hiResUrl = obj.hiResUrl

                    (viewModel.objectEffects.value ?: emptySet()).toMutableSet().let { effectsSet ->
                        val targetEffect = QuadRenderParams()
                        // The GIF source gets targetEffect before applyRotatedScaledRect sets its
                        // position and rotation below.
                        val videoEffect = EffectRegistry.createGifSource(uuid.getUuid(),  uri, targetEffect)

                        val stickerEffect = StickerEffect(
                            creationTimestampMs = createdAt,
                            effectDurationMs = duration,
                            filePath = uri,
                            timelineIndex = timelineIndex,
                            startOnTimelineMs = startOnTimeline,
                            uuid= uuid,
                            coordinatesParams = coordinates,
                            title = title,
                            hiResUrl = hiResUrl,
                            isHiRes = isHiRes
                        )
                        AppUtils.applyRotatedScaledRect(
                            targetEffect,
                            coordinates.x,
                            coordinates.y, coordinates.width,
                            coordinates.height,
                            coordinates.scale,
                            coordinates.rotation,
                            viewModel.transformMatrix)
                        // The sticker goes into both the copied object set and the track manager's
                        // textEffects.
                        effectsSet.add(stickerEffect)
                        viewModel.trackManager.textEffects.add(stickerEffect)
                        // Set at once (the rebuild runs on the main thread), so the objects after it read this set.
                        viewModel.objectEffects.value = effectsSet

                        // The hi-res load is launched on the io dispatcher and is not awaited, so
                        // the rebuild goes on without it.
                        if (!isHiRes) {
                            viewModel.viewModelScope.launch(AppDispatchers.provider.io) {
                                viewModel.loadHiResSticker(uri, hiResUrl, uuid)
                            }
                        }

                        // A null timeline effect leaves the sticker registered as an object but
                        // adds no track.
                        viewModel.createTimelineEffect(
                            stickerEffect = videoEffect,
                            startMs = startOnTimeline.toInt(),
                            durationMs = duration.toInt()
                        )?.let { finalTracks.add(it) }
                    }
                }
                is SerializableBlurEffect -> {
                    // withContext suspends until the bitmap is ready, so blurs are rebuilt one
                    // after another in sorted order.
                    val blurBitmap = withContext(AppDispatchers.provider.io) {
                        viewModel.createBlurredBitmap(obj)
                    }
                    // When no bitmap can be made, the blur object is skipped entirely.
                    if (blurBitmap != null) {
                        val uuid = obj.uuid
                        val coordinates = obj.coordinatesParams
                        val startOnTimeline = obj.startOnTimelineMs
                        val duration = obj.effectDurationMs
                        val timelineIndex = obj.timelineIndex
                        val createdAt = obj.creationTimestampMs
                        val title = obj.title
                        val titleIndex = obj.titleIndex
                        val squareSize = obj.squareSize
                        // Only the two button types map to a shape. For any other type, shapeType
                        // is null and the blur is neither registered nor given a track.
                        val shapeType: ShapeType? = when {
                            isAddAudioButtonEffect(obj.type) -> a_2.a
                            isCaptionsButtonEffect(obj.type) -> b_2.a
                            else -> null
                        }
                        shapeType?.let {
                            val blurEffect = BlurEffect(
                                uuid, startOnTimeline, duration,
                                timelineIndex, coordinates, createdAt,
                                false, title, titleIndex, it,
                                blurBitmap, squareSize
                            )
                            // plus builds a new set from the current one, and a null set starts a
                            // one-element set.
                            viewModel.objectEffects.value =
                                viewModel.objectEffects.value?.plus(blurEffect) ?: setOf(blurEffect)
                            // Also the repository's object effects, which the blur and object editors open on, each with
                            // the texts, stickers and blurs (EditorSession.prepare, StoryBuildLambda), and whose saves write them all.
                            viewModel.trackManager.textEffects.add(blurEffect)
                            // A fresh QuadRenderParams is positioned with the same coordinates and
                            // transformMatrix as the blur.
                            val targetEffect = QuadRenderParams()
                            AppUtils.applyRotatedScaledRect(targetEffect,
                                 coordinates.x, coordinates.y,
                                coordinates.width, coordinates.height, coordinates.scale,
                                coordinates.rotation, viewModel.transformMatrix)
                            // The request carries the blurred bitmap and squareSize along with the
                            // positioned quad.
                            val stickerEffect = BitmapEffectRequest(uuid.getUuid(),  blurBitmap, targetEffect, squareSize)
                            viewModel.createTimelineEffect(
                                        stickerEffect = stickerEffect,
                                        startMs = startOnTimeline.toInt(),
                                        durationMs = duration.toInt()
                                    )?.let { finalTracks.add(it) }
                        }
                    }
                }
            }
        }

        // Music is applied before addEffects, so the mode flags below also see it.
        val musicEffects = EditorUtils.toEditorMusicEffects(effects.musics, viewModel.effectRegistry)
        // Music has to be set before EffectMode is built, because hasMusicEffects and
        // isMusicEffect read it.
        viewModel.trackManager.setMusicEffects(musicEffects)

        // Items built from saved effects come first, followed by those built from objects, and
        // stack pushes follow this order.
        val combinedEffects = baseEffects + finalTracks
        // Only items of types 1 and 3 are candidates, and each is pushed only when it matches the
        // stack's stackType. With stackType 1, a type-3 item is skipped.
        combinedEffects.filter { (it.effect.type == 3) || (it.effect.type == 1) }
            .forEach { item ->
                viewModel.effectStack?.let {
                    if (item.effect.type == it.stackType) {
                        it.stack.push(item.effect)
                    }
                }
            }
        // All combined items reach the track manager in a single call, after the stack has been
        // filled.
        viewModel.trackManager.addEffects(combinedEffects)
        // Clears the suspension flag that the check just below reads before publishing the effects
        // state.
        viewModel.stateUpdatesSuspended.set(false)
        if (!viewModel.stateUpdatesSuspended.get()) {
             // Flags are read after addEffects, so they describe the reloaded tracks.
             EffectMode(
                hasType0Effect = viewModel.trackManager.hasType0Effect(),
                hasType1Effect = viewModel.trackManager.hasType1Effect(),
                hasMusicEffects = viewModel.trackManager.hasMusicEffects(),
                isMusicEffect = viewModel.trackManager.musicEffects.isNotEmpty() || viewModel.trackManager.isScaled(),
                hasType7Effect = viewModel.trackManager.hasType7Effect(),
                hasType2Effect = viewModel.trackManager.hasType2Effect(),
                hasObjectEffectSelected = viewModel.hasBlurEffect(),
                hasType6Effect = viewModel.trackManager.hasType6Effect(),
                hasType10Effect = viewModel.trackManager.hasType10Effect(),
                hasExtraEffect = viewModel.trackManager.hasExtraEffect(),
                shouldShowPaywall = viewModel.isBlurAvailable()
            ).let { viewModel.effectsState.value = it }
        }
        // Any running trim job is cancelled before the state is marked loaded.
        viewModel.trimJob?.cancel(null)
        // LOADED is set last, after tracks, music, stack and mode flags are all in place.
        viewModel.stateHolder.value = EditorLoadState.LOADED

    }
}
