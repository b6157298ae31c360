/*
 * Builds and keeps the template editor's effect state: applyTemplate loads a template's audio
 * track and turns each template entry into a transition, visual, color or text effect, then
 * publishes them with the track as one state. That state lives in stateFlow, which is also exposed
 * as state and effectsState. Each update method here reads the current value, builds a changed
 * copy and retries compareAndSet until it wins, so a concurrent write is re-read, not lost. The
 * timeline converts template milliseconds into clip places, and effectBounds and findPlayingWindow
 * derive one clip's span from it.
 */
package app.editor9

import android.content.Context
import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import com.fenriro.sdk.core.effects.PlacedEffect
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProviderImpl
import com.fenriro.sdk.effects.ve.visual.FxEffectProvider
import com.fenriro.sdk.veui.data.templates.Template
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import androidx.lifecycle.LiveData
import app.clip.ArrayFactory
import kotlinx.coroutines.flow.MutableStateFlow
import app.editor4.MelleRelViewModel
import effects3.TextEffect
import app.effects3.EffectRegistry
import app.parcel.base.Range2
import app.parcel.base.WindowEffectBundle
import playback.PlayingWindow
import app.video.FrameRanges
import app.injection.TemplateTrackLoader
import app.files.UrlUtils
import app.decoder.EditorUtils
import effects2.CheckableEffectsBundle
import effects2.VisualTimedEffect
import java.util.Locale

/** The stores' effect lists and context, under the names applyTemplate reads (the lists as EditorEffectsManager reads them). */
private val EffectsRepository.items get() = transitions
private val EffectsRepository.context get() = appContext
private val EffectsHolder.items get() = effects

/**
 * All stores go to the base manager; three of them are also kept as private fields for
 * applyTemplate.
 */
class TemplateEditorManager(
    editorEffects: EditorEffects,
    context: Context,
    val mediaLoader: TemplateTrackLoader,
    effectLoader: MelleRelViewModel,
    effectBounds: TextEffectRepository,
    fxEffects: EffectsHolder,
    styleEffects: EffectsRepository,
    videoEffects: ColorEffectFactory,
) : BaseEffectsManager(editorEffects, context, effectLoader, fxEffects, effectBounds, styleEffects, videoEffects) {

    /**
     * applyTemplate, effectBounds and findPlayingWindow all read this, and the music effect's
     * length is taken from its totalDuration, so its value at call time shapes their results.
     */
    @JvmField var timeline: FrameRanges = FrameRanges()

    /** The transitions store and the visual effects store this manager was built with. */
    private val styleEffects: EffectsRepository = styleEffects
    private val fxEffects: EffectsHolder = fxEffects
    /**
     * Prepared at the start of every applyTemplate call.
     */
    private val editorEffects: EditorEffects = editorEffects
    /**
     * Reads and writes textBundle, so both names share one value, 0 by 0 until set.
     */
    var previewSize: Size get() = textBundle; set(value) { textBundle = value }
    /** previewSize as the text step reads it: the size a new text effect is laid out in. */
    @JvmField var textBundle: Size = Size(0, 0)
    /**
     * Holds all effect state; the methods below never mutate it in place but swap in a new state.
     */
    @JvmField
    val stateFlow: MutableStateFlow<TemplateEditorEffectsState> = ArrayFactory.createState(TemplateEditorEffectsState())
    val state: TemplateEditorEffectsState get() = stateFlow.value
    val effectsLiveData: LiveData<CheckableEffectsBundle> get() = menuLiveData
    /**
     * Returns palManager, the same object as textRepository and effectFactory.
     */
    val stateHolder: TextEffectRepository get() = palManager
    // The same text effect repository as a field, under the name the template editor's event
    // handler (EditorEventHandler) reads.
    @JvmField val textRepository: TextEffectRepository = palManager
    /**
     * The effects state as the template editor's Java text step reads it (EditorLambda2 kind 13):
     * getValue() and compareAndSet(expect, update) on stateFlow itself.
     */
    @JvmField val effectsState: MutableStateFlow<TemplateEditorEffectsState> = stateFlow
    /** The text effect repository under the name the text step builds and updates text effects through. */
    @JvmField val effectFactory: TextEffectRepository = palManager
    /** The manager's listener, which the template editor clears as its view goes (TemplateEditorFragment); none until set. */
    val listener = java.util.concurrent.atomic.AtomicReference<Any?>()

    /**
     * Suspends while the track loads; returns false with state untouched when no track comes back,
     * otherwise replaces the whole state with the built visual, music and text lists and returns
     * true, even when every template entry was skipped.
     */
    suspend fun applyTemplate(template: Template): Boolean {
        // Runs before the track loads, so it happens even when the call then returns false.
        editorEffects.prepare()
        val track = mediaLoader.loadTemplateTrack(Uri.parse(template.audioUrl)) ?: return false

        // The template's track becomes the only music effect. template.audioUrl is passed parsed, as a
        // network uri, and raw.
        val music = listOf(
            EditorMusicEffect(
                ParcelUuid(track.id),
                track.localUri,
                timeline.totalDuration.toLong(),
                0L,
                0L,
                false,
                1.0f,
                0,
                track.localUri,
                track.durationMs,
                null,
                FadeEffect.NONE,
                false,
                UrlUtils.parseNetworkUri(template.audioUrl),
                track.title,
                track.durationMs,
                null,
                MusicEffectType.TRACK,
                track.artist,
                null,
                null,
                template.audioUrl,
            ),
        )

        // Transition, visual and color effects all land in visual in template order; text effects
        // go to text.
        val visual = mutableListOf<VisualTimedEffect>()
        val text = mutableListOf<TextEffect>()
        // Each entry is handled by its type string; a failing entry logs a warning and is skipped
        // without stopping the loop.
        for (it in template.effects) {
            val effectName = it.name
            when (it.type) {
                "transition" -> {
                    // Transition names match resourceIdentifier exactly, without the lowercasing
                    // the visual branch applies.
                    val descriptor = EffectRegistry.transitionEffects.values.firstOrNull { info -> info.resourceIdentifier == effectName }
                    // The duration argument is 500 ms in seconds: 500 / 1000.0 gives 0.5f.
                    val provider: TransitionEffectProvider? = descriptor?.let { info ->
                        TransitionEffectProviderImpl(styleEffects.context, (500L / 1000.0).toFloat(), info)
                    }
                    val editorEffect: VisualTimedEffect? = if (provider != null) {
                        // The drawable is provided before start is checked, so it is built even
                        // when a null start then drops the effect.
                        val drawable = provider.provide()
                        val start = it.start
                        if (start == null) {
                            Log.w("TransitionEffectsRepository", "Cannot create transition effect: start position is null!")
                            null
                        } else {
                            // Transitions span 500 ms from their start position
                            val end = start + 500
                            // The lowercased title is the key that finds the preview entry; any
                            // failure reading it falls back to an empty title.
                            val title = try {
                                styleEffects.context.getString(provider.titleRes).lowercase(Locale.ROOT)
                            } catch (e: Throwable) {
                                ""
                            }
                            // Only EffectDrawable drawables are kept, since manifestId is taken from their
                            // uuid.
                            if (drawable is EffectDrawable) {
                                // First store entry whose lowercased title equals the key; with no
                                // match the preview is Uri.EMPTY.
                                val item = styleEffects.items.value.firstOrNull { entry ->
                                    entry.title.lowercase(Locale.ROOT) == title
                                }
                                val preview = item?.effectUri ?: Uri.EMPTY
                                // Both ends are converted to clip places by locate; e.g. start
                                // 2000 gives end 2500, and each total is located on timeline
                                // separately.
                                VisualTimedEffect(
                                    effect = drawable,
                                    startRange = timeline.locate(start, false),
                                    startTotal = start,
                                    endRange = timeline.locate(end, false),
                                    endTotal = end,
                                    uri = preview,
                                    name = it.name,
                                    parcelUuid = ParcelUuid(drawable.uuid),
                                )
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }
                    // A missing descriptor, null start or non-EffectDrawable drawable all end here
                    // with one warning and the entry is skipped.
                    if (editorEffect == null) {
                        Log.w("TemplateEditorManager", "Cannot create transition effect by name = $effectName")
                        continue
                    }
                    visual.add(editorEffect)
                }

                "visual" -> {
                    // Visual names are lowercased before matching both resourceIdentifier and the
                    // store titles, so template case does not matter against lowercase
                    // identifiers.
                    val lowerName = effectName.lowercase(Locale.ROOT)
                    val descriptor = EffectRegistry.videoEffects.values.firstOrNull { info -> info.resourceIdentifier == lowerName }
                    val drawable: PlacedEffect? = descriptor?.let { info -> FxEffectProvider(fxEffects.context, info).provide() }
                    val editorEffect: VisualTimedEffect? = if (drawable is EffectDrawable) {
                        val start = it.start
                        val end = it.end
                        // Unlike transitions, visual effects need both start and end from the
                        // template entry.
                        if (start != null && end != null) {
                            val item = fxEffects.items.value.firstOrNull { entry ->
                                entry.title.lowercase(Locale.ROOT) == lowerName
                            }
                            val preview = item?.effectUri ?: Uri.EMPTY
                            VisualTimedEffect(
                                drawable,
                                timeline.locate(start, false),
                                start,
                                timeline.locate(end, false),
                                end,
                                0,
                                preview,
                                it.name,
                                false,
                                ParcelUuid(drawable.uuid),
                                true,
                            )
                        } else {
                            Log.w("VisualEffectsRepository", "Cannot create effect: start or end position is null!")
                            null
                        }
                    } else {
                        // A failed visual entry logs twice: once under this tag and again below
                        // under the manager's tag.
                        Log.w("VisualEffectsRepository", "Cannot create visual drawable by name = $lowerName")
                        null
                    }
                    if (editorEffect == null) {
                        Log.w("TemplateEditorManager", "Cannot create visual effect by name = $effectName")
                        continue
                    }
                    visual.add(editorEffect)
                }

                "color" -> {
                    getEffectItems().size
                    val lowerName = effectName.lowercase(Locale.ROOT)
                    // Color effects match the base manager's effect items by lowercased title; the
                    // first match wins.
                    val effectItem = getEffectItems().firstOrNull { item -> item.title.lowercase(Locale.ROOT) == lowerName }
                    // previewSize and timeline are read here, so their values at this call set the
                    // color effect's size and placement.
                    val editorEffect = effectItem?.let { item -> ColorEffectFactory.createColorEffectItem(item, previewSize, timeline) }
                    if (editorEffect == null) {
                        Log.w("TemplateEditorManager", "Cannot create color effect by name = $effectName")
                        continue
                    }
                    visual.add(editorEffect)
                }

                "text" -> {
                    // palManager builds the text effect with previewSize as its layout size; null
                    // means the entry is skipped.
                    val editorEffect = palManager.createFromTemplate(it, previewSize, false, 0)
                    if (editorEffect == null) {
                        Log.w("TemplateEditorManager", "Cannot create text effect by params = ${it.params}")
                        continue
                    }
                    text.add(editorEffect)
                }

                else -> {
                    // Unsupported types only log; nothing is added for them.
                    Log.w("TemplateEditorManager", "Cannot create effect: not supported type = ${it.type} ")
                }
            }
        }

        visual.size
        // Retries until the new state is swapped in atomically
        do {
            // current is read only for compareAndSet; none of the earlier effects survive, since
            // the new state holds only what this call built.
            val current = stateFlow.value
        } while (!stateFlow.compareAndSet(current, TemplateEditorEffectsState(visual, music, text)))
        return true
    }

    /**
     * Returns null for positions outside 0 until the ranges' count; otherwise the clip's start and
     * end in total milliseconds and as places. E.g. if prefixSum gives 3000 and the clip lasts
     * 2000 ms, startMs is 3000 and endMs 5000.
     */
    fun effectBounds(position: Int): WindowEffectBundle? {
        if (position < 0 || position >= timeline.buildRanges().size) {
            return null
        }

        val range = timeline.buildRanges()[position]
        // The start place is the clip index itself at offset 0, while the end place is found by
        // locate from endMs.
        val startPosition = Range2(position, 0)
        val startMs = timeline.prefixSum(position)
        // The clip's duration is truncated to Int before being added to the start.
        val duration = range.durationMs().toInt()
        val endMs = timeline.prefixSum(position) + duration
        val endPosition = timeline.locate(endMs, false)
        return WindowEffectBundle(startMs, endMs, startPosition, endPosition)
    }

    /**
     * The playing window of clip position: effectBounds' places and milliseconds, or null when
     * position is outside the built ranges.
     */
    fun findPlayingWindow(position: Int): PlayingWindow? = effectBounds(position)?.let {
        PlayingWindow(it.startTimeBundle, it.endTimeBundle, it.startPositionMs, it.endPositionMs)
    }

    /**
     * Null is logged and ignored; an effect whose stable uuid is not found leaves the list as it
     * was but still publishes a copied state.
     */
    fun removeEffect(effect: VisualTimedEffect?) {
        if (effect == null) {
            Log.w("TemplateEditorManager", "Cannot remove effect: null!")
            return
        }

        // Checked once before the loop, ahead of any state write.
        EditorUtils.requireValid(effect)
        do {
            // The list is rebuilt from a fresh read on every retry, so the removal is never
            // applied to a stale list.
            val current = stateFlow.value
            val updatedList = current.visualEffects.toMutableList()
            // Matches by the effect's stable uuid, not by object identity.
            val indexEffect = TemplateEditorEffectsState.indexOfStableUuid(updatedList, effect.stableUuid.uuid)
            if (indexEffect >= 0) {
                updatedList.removeAt(indexEffect)
            }
        } while (!stateFlow.compareAndSet(current, current.copy(visualEffects = updatedList)))
    }

    /**
     * E.g. with the main effect at index 2, effect becomes element 2 whatever its own uuid; the
     * list size stays the same.
     */
    fun updateEffect(effect: VisualTimedEffect) {
        EditorUtils.requireValid(effect)
        do {
            val current = stateFlow.value
            val updatedList = current.visualEffects.toMutableList()
            // The slot comes from indexOfMainEffect, not from the uuid of effect. When that
            // index is negative, effect is appended.
            val indexEffect = current.indexOfMainEffect()
            if (indexEffect < 0) {
                updatedList.add(effect)
            } else {
                updatedList[indexEffect] = effect
            }
        } while (!stateFlow.compareAndSet(current, current.copy(visualEffects = updatedList)))
    }

    /**
     * A null old, or one whose stable uuid is not in the list, appends new at the end; otherwise
     * new takes old's index and list order is kept.
     */
    fun replaceEffect(old: VisualTimedEffect?, new: VisualTimedEffect) {
        old?.let { EditorUtils.requireValid(it) }
        EditorUtils.requireValid(new)
        do {
            val current = stateFlow.value
            val updatedList = current.visualEffects.toMutableList()
            val indexEffect = old?.let { TemplateEditorEffectsState.indexOfStableUuid(updatedList, it.stableUuid.uuid) } ?: -1
            if (indexEffect < 0) {
                updatedList.add(new)
            } else {
                updatedList[indexEffect] = new
            }
        } while (!stateFlow.compareAndSet(current, current.copy(visualEffects = updatedList)))
    }

    /**
     * With clearOld an empty state is published first, so collectors can see an empty state before
     * state arrives; the second swap replaces anything written in between.
     */
    fun setState(state: TemplateEditorEffectsState, clearOld: Boolean) {
        if (clearOld) {
            do {
                val current = stateFlow.value
            } while (!stateFlow.compareAndSet(current, TemplateEditorEffectsState()))
        }
        do {
            val current = stateFlow.value
        } while (!stateFlow.compareAndSet(current, state))
    }

    /** The text step's name for replaceTextEffect: an edited text effect takes the old one's place. */
    fun replaceEffect(new: TextEffect, old: TextEffect) = replaceTextEffect(new, old)

    /**
     * old is found in objects by its uuid; when found, new takes its index, otherwise new is
     * appended.
     */
    fun replaceTextEffect(new: TextEffect, old: TextEffect) {
        do {
            val current = stateFlow.value
            val indexEffect = TemplateEditorEffectsState.indexOfStableUuid(current.objects, old.uuid.uuid)
            val updatedObjects = current.objects.toMutableList()
            if (indexEffect < 0) {
                updatedObjects.add(new)
            } else {
                updatedObjects[indexEffect] = new
            }
        } while (!stateFlow.compareAndSet(current, current.copy(objects = updatedObjects)))
    }
}
