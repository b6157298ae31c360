package app.editor9

import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import app.core.FileCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.core.effects.Effect
import app.media.BitmapPixels
import app.timeline2.ClipInfo as MusicEffect
import app.torridex.TimelineEffect as EditorSession
import app.torridex.SessionEditor as EditorSessionImpl
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import effects2.Effects
import effects2.SpeedTimedEffect
import effects2.TimelineEffect
import effects2.VisualTimedEffect
import effects3.BlurEffect
import effects3.ObjectEffect
import app.util3.AppUtils
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import java.nio.ByteBuffer
import java.util.Stack
import java.util.UUID

class EditorEffectsRepository(private val renderHost: EditorSession, private val mediaStorage: FileCache) {

    val effectsCallbacks = mutableSetOf<(Effects) -> Unit>()
    val musicCallbacks = mutableSetOf<(List<MusicEffect>) -> Unit>()
    val effectStore = Effects()

    /**
     * The video's own volume as the first editor's sound bar sets it (OverlaySeekBarListener action 1, which hands the
     * player the same value through setSpeed, the player's message 15 that sets its volume): the store's video volume
     * (baseScaleX), unset (-1) until the session's is read.
     */
    @JvmField
    var speed = -1f

    /**
     * The masks list (the effect picker's request 1001: the AR effects view model's type-1001 items), as the
     * editor's view model observes it (EditorTrackLoadLambda, VideoImportObserver kind 2 under effectsData):
     * the editor's effects manager hands it the masks when it is made (trackMasks).
     */
    val effectsMediator = MediatorLiveData<List<Effect>>()
    val effectsData: LiveData<List<Effect>> get() = effectsMediator

    fun trackMasks(masks: LiveData<List<Effect>>) {
        effectsMediator.addSource(masks) { effectsMediator.value = it }
    }

    // The store as the first editor's view model reads it.
    val timeline: Effects get() = effectStore
    @JvmField
    val musicEffects: ArrayList<MusicEffect> = arrayListOf()

    // Text stuff
    val textEffects = mutableListOf<ObjectEffect>()

    var baseScaleX by this::speed
    var baseScaleY = -1f

    // The music editor's names: its listeners and effects are the music ones, the video volume the
    // original sound (baseScaleX) and the music volume the additional source (baseScaleY).
    val listeners get() = musicCallbacks
    val effects: List<MusicEffect> get() = musicEffects
    val videoVolume get() = baseScaleX
    var musicVolume
        get() = baseScaleY
        set(value) { baseScaleY = value }

    // The pooled editor's names (VideoEditorFragment): the stacks its player draws (setVisualEffects hands them on
    // as setSegments does), the session's volumes read once before the player starts (as the trimmer's
    // preparePlayer does with syncBaseScale) and a picked sticker's GIF bytes saved under its id.
    val visualEffects: Effects get() = effectStore

    fun prepare() = syncBaseScale()

    /**
     * The session's effects as its file holds them (volumes, music, objects and timed effects), which the pooled editor
     * keeps before its audio editor opens (VideoEditorBridge.handleRequest 2005), read as syncBaseScale reads them.
     */
    val settings: app.torridex.SerializableEditorEffects get() = (renderHost as EditorSessionImpl).loadEditorEffects()

    fun saveSticker(id: String, source: ByteBuffer): Uri? = saveGif(id, source)

    // The pooled editor's overlay mover (EditorDispatcher kind 2): the overlays drawn on the video (the renderable
    // stack it finds a moved effect in), then the entry taken out and added back rebuilt, or updated in place.
    fun effectsStack(): Stack<TimelineEffect> = collectRenderableEffects()

    fun remove(uuid: UUID) = removeEffect(uuid)

    fun add(effect: TimelineEffect) = addEffect(effect)

    fun update(effect: TimelineEffect) = updateEffect(effect)

    /** The store's entries looked up by uuid, visual stack first (Effects.findEffect). */
    val effectsById: EffectsById get() = EffectsById()

    inner class EffectsById {
        fun find(uuid: UUID): TimelineEffect? = effectStore.findEffect(uuid)
    }

    fun addEffect(effect: TimelineEffect) {
        Log.d(TAG, "Add typed effect = $effect")
        // A type-0 effect first makes the store run removeFirstVisualEffect, whether the new
        // effect is a speed or a visual one.
        when (effect.effect.type == 0) {
            true -> effectStore.removeFirstVisualEffect()
            else -> {}
        }

        // Effects of other TimelineEffect subtypes are stored in neither stack, yet listeners are
        // still notified.
        when (effect) {
            is SpeedTimedEffect -> {
                effectStore.speedStack.push(effect)
                // Speed changes rewrap the music list, so music callbacks run before the effects
                // callbacks below.
                rebuildMusicEffects()
            }

            is VisualTimedEffect -> {
                effectStore.visualStack.push(effect)
            }
        }
        notifyEffectsChanged()
    }

    /**
     * Unlike addEffect, a batch skips the type-0 step, rebuilds music at most once and notifies
     * once.
     */
    fun addEffects(effects: List<TimelineEffect>) {
        for (effect in effects) {
            when (effect) {
                is SpeedTimedEffect -> {
                    effectStore.speedStack.push(effect)
                }

                is VisualTimedEffect -> {
                    effectStore.visualStack.push(effect)
                }
            }
        }

        val hasSpeed = effects.any { effect -> effect is SpeedTimedEffect }
        if (effects.isNotEmpty() && hasSpeed) {
            rebuildMusicEffects()
        }
        notifyEffectsChanged()
    }

    /**
     * Add music effect to list
     */
    fun addMusicEffect(effect: EditorMusicEffect) {
        Log.d(TAG, "addMusicEffect = $effect")
        // A matching uuid is replaced in place, keeping its position; otherwise the effect is
        // appended.
        musicEffects.withIndex()
            .find { it.value.uuid == effect.uuid }
            ?.let { musicEffects[it.index] = effect }
            ?: run { musicEffects.add(effect) }
        notifyMusicCallbacks(musicCallbacks, musicEffects)
    }

    fun hasType6Effect(): Boolean =
        effectStore.visualStack.toList()
            .find { it.effect.type == 6 } != null

    fun hasType10Effect(): Boolean =
        effectStore.visualStack.find { it.effect.type == 10 } != null

    fun hasType0Effect(): Boolean =
        effectStore.visualStack.toList()
            .find { it.effect.type == 0 } != null

    fun hasType4Effect(): Boolean =
        effectStore.visualStack.toList()
            .find { it.effect.type == 4 } != null

    // The one kind that the editor's effect mode reads apart from the others (type 4).
    fun hasExtraEffect(): Boolean = hasType4Effect()

    fun hasType2Effect(): Boolean =
        effectStore.visualStack.toList()
            .find { it.effect.type == 2 } != null

    fun hasType7Effect(): Boolean =
        effectStore.visualStack.toList()
            .find { it.effect.type == 7 } != null

    /**
     * Before syncBaseScale runs, the -1f sentinels make this true.
     */
    fun isScaled(): Boolean =
        baseScaleX != 1f || baseScaleY != 1f

    fun hasMusicEffects(): Boolean =
        effectStore.speedStack.toList().isNotEmpty()

    // The pooled editor's names for the effects summary (VideoEditorFragment's EditorEffectsState), by the drawables'
    // types as GLEffectsDrawer counts them: visual effects type 1 (BaseVisualEffectDrawable), masks type 4 (MaskEffect),
    // texts type 7, stickers type 2; time effects are the speed stack; and the sound counts as changed when the volumes
    // were scaled (the interaction editor's summary reads hasMusic as music effects or isScaled, as this caller does).
    fun hasVisualEffects(): Boolean = hasType1Effect()

    fun hasMaskEffects(): Boolean = hasType4Effect()

    fun hasTextEffects(): Boolean = hasType7Effect()

    fun hasStickerEffects(): Boolean = hasType2Effect()

    fun hasTimeEffects(): Boolean = hasMusicEffects()

    fun hasAudio(): Boolean = isScaled()

    // The rest of that summary: blurs and captions are object effects (the blur editor adds its BlurEffects to
    // textEffects; a caption is a locked text item, as EditorEffectsManager.hasCaptions counts them), and a voice-over
    // is a music effect recorded by the voice recorder (MusicEffectType.VOICE).
    fun hasBlurEffects(): Boolean = textEffects.any { it is BlurEffect }

    fun hasCaptionEffects(): Boolean = textEffects.any { AppUtils.isEffectLockedItem(it) }

    fun hasVoiceOver(): Boolean =
        musicEffects.any { it is EditorMusicEffect && it.type == MusicEffectType.VOICE }

    /**
     * Replaces the typed effects (visual and speed stacks) with the given ones, as the editor does when it leaves
     * (VideoEditorFragment.onDestroy empties them). Music follows the speed effects, so it is rebuilt when speed
     * effects went or came; listeners are told once.
     */
    fun setEffects(effects: List<TimelineEffect>) {
        val hadSpeed = effectStore.speedStack.isNotEmpty()
        effectStore.visualStack.clear()
        effectStore.speedStack.clear()
        for (effect in effects) {
            when (effect) {
                is SpeedTimedEffect -> effectStore.speedStack.push(effect)
                is VisualTimedEffect -> effectStore.visualStack.push(effect)
            }
        }
        if (hadSpeed || effectStore.speedStack.isNotEmpty()) {
            rebuildMusicEffects()
        }
        notifyEffectsChanged()
    }

    // The V1 editor's names for the effects summary, as EditorTaskLambda's addEffect step builds its EditorUiFlags (app.editor6.EffectMode)
    // from them: matched by position with the summary that EditorV1ViewModel.refreshSelection builds from this store.
    fun hasMusic(): Boolean = hasType0Effect()

    fun hasVoice(): Boolean = hasMusicEffects()

    fun hasText(): Boolean = hasType1Effect()

    fun hasStickers(): Boolean = hasType6Effect()

    val appliedEffects: List<MusicEffect> get() = musicEffects

    fun hasMasks(): Boolean = isScaled()

    fun hasFilters(): Boolean = hasType7Effect()

    fun hasTransitions(): Boolean = hasType2Effect()

    fun hasCaptions(): Boolean = hasType10Effect()

    fun hasBlur(): Boolean = hasExtraEffect()

    fun hasType1Effect(): Boolean =
        effectStore.visualStack.toList()
            .find { it.effect.type == 1 } != null

    private fun notifyEffectsChanged() {
        Log.d(TAG, "notifyEffectsChanged num callbacks = ${effectsCallbacks.size}")
        // One copy() result is taken per round and shared by every callback.
        val t = effectStore.copy()
        for (f in effectsCallbacks) {
            f(t)
        }
    }

    /**
     * Output order is types 7, 2, 6, 10, with stack order kept within each type; other types are
     * left out.
     */
    fun collectRenderableEffects(): Stack<TimelineEffect> {
        val filters = Stack<TimelineEffect>()
        val visualStack = effectStore.visualStack
        filters.addAll(visualStack.filterByType(7))
        filters.addAll(visualStack.filterByType(2))
        filters.addAll(visualStack.filterByType(6))
        filters.addAll(visualStack.filterByType(10))
        return filters
    }

    fun syncBaseScale() {
        // Throws ClassCastException if renderHost is any other EditorSession implementation.
        val rawEffects = (renderHost as EditorSessionImpl).loadEditorEffects()
        // -1f marks an unset value, so each axis is captured once and later calls keep it.
        if (baseScaleX == -1f) {
            baseScaleX = rawEffects.videoVolume
        }
        if (baseScaleY == -1f) {
            baseScaleY = rawEffects.additionalSourceVolume
        }
    }

    private fun rebuildMusicEffects() {
        // Only EditorMusicEffect entries survive; other MusicEffect kinds drop out of the list.
        val all = musicEffects.filterIsInstance<EditorMusicEffect>()
        val wrapped = all.map { editorMusic ->
            BitmapPixels.applySpeedEffects(editorMusic, effectStore.speedStack)
        }
        setMusicEffects(wrapped)
    }

    fun removeEffect(uuid: UUID) {
        // Looked up before removal, since the type decides whether music must be rebuilt.
        val foundEffect = effectStore.findEffect(uuid)
        val isSpeedEffect = foundEffect is SpeedTimedEffect
        var result = effectStore.removeByUuid(uuid)
        if (!result) {
            // try to remove from music effects
            result = musicEffects.indexOfFirst { it.uuid.uuid == uuid }.let { index ->
                when (index >= 0) {
                    true -> {
                        // A music match ends the call here, skipping the log and the effects callbacks.
                        musicEffects.removeAt(index)
                        notifyMusicCallbacks(musicCallbacks, musicEffects)
                        return
                    }

                    else -> false
                }
            }
            // Text removal notifies no listeners.
            result = textEffects.indexOfFirst { it.uuid.uuid == uuid }.let {
                when {
                    it >= 0 -> {
                        textEffects.removeAt(it)
                        true
                    }

                    else -> false
                }
            }
        } else {
            if (isSpeedEffect) {
                rebuildMusicEffects()
            }
            notifyEffectsChanged()
        }
        Log.d(TAG, "Remove effect = $uuid, result = $result")
    }

    fun removeMusicEffect(uuid: ParcelUuid) {
        val removed = musicEffects.removeAll { it.uuid == uuid }
        if (removed) {
            notifyMusicCallbacks(musicCallbacks, musicEffects)
        }
    }

    /**
     * Music callbacks get an empty list before the effects callbacks run.
     */
    fun clearEffects() {
        effectStore.visualStack.clear()
        effectStore.speedStack.clear()
        setMusicEffects(emptyList())
        musicEffects.clear()
        textEffects.clear()
        notifyEffectsChanged()
    }

    fun saveGif(uuid: String, buffer: ByteBuffer): Uri? {
        Log.d(TAG, "Save gif = $uuid")
        return mediaStorage.saveGif(uuid, buffer)
    }

    fun saveTextBitmap(uuid: ParcelUuid, bitmap: Bitmap) {
        Log.d(TAG, "Save text bitmap = $uuid, overwrite = true")
        mediaStorage.saveBitmap(
            uuid.toString(),
            bitmap,
            Bitmap.CompressFormat.WEBP,
            false
        )
    }

    /**
     * Callbacks receive the live musicEffects list itself, not a copy.
     */
    fun setMusicEffects(effects: List<MusicEffect>) {
        musicEffects.clear()
        musicEffects.addAll(effects)
        notifyMusicCallbacks(musicCallbacks, musicEffects)
    }

    fun updateEffect(effect: TimelineEffect) {
        Log.d(TAG, "Update effect = $effect")
        // The speed stack is searched only if no visual effect matched; an unknown uuid changes
        // nothing.
        if (!effectStore.visualStack.removeAll { it.uuid == effect.uuid } &&
            !effectStore.speedStack.removeAll { it.uuid == effect.uuid }
        ) {
            return
        }
        // Re-adding puts the effect on top of its stack and applies the type-0 rule again.
        addEffect(effect = effect)
    }

    companion object {
        const val TAG = "EditorEffectsRepository"

        // Keeps only the effects of the given type, in stack order
        fun Stack<out TimelineEffect>.filterByType(type: Int): Stack<TimelineEffect> {
            val filtered = Stack<TimelineEffect>()
            for (effect in this) {
                if (effect.effect.type == type) {
                    filtered.push(effect)
                }
            }
            return filtered
        }

        private fun notifyMusicCallbacks(
            callbacks: Set<(List<MusicEffect>) -> Unit>,
            effects: List<MusicEffect>
        ) {
            for (callback in callbacks) {
                callback(effects)
            }
        }
    }
}
