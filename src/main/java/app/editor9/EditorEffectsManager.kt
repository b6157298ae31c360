package app.editor9

import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import app.effects.transition.TransitionData
import android.os.Bundle
import android.os.ParcelUuid
import android.os.SystemClock
import android.support.v4.media.session.b_2
import android.util.Log
import android.util.Size
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import blur.TimelineBlurHelper
import androidx.lifecycle.MutableLiveData
import aspects.AspectSource
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.circliva.circliva.R
import common.replaceWith
import app.files.UrlUtils.parseNetworkUri as toCoverUri
import app.coordinates.createEffectCoordinates
import app.coordinates.applyTransform
import app.editor4.MelleRelViewModel
import app.editor4.EditorTracks
import app.editor9.TimelineSegment
import app.effects3.EffectRegistry
import timeline.TimelineData
import app.decoder.EditorUtils.Companion.compactTimelineIndices
import app.decoder.EditorUtils.Companion.convertBlurToObjectEffect
import effectutils.checkTimeline
import effectutils.describe
import app.utils.CommonUtils.Companion.mapCodeToType
import app.decoder.EditorUtils.Companion.markSelectedEffects
import app.decoder.EditorUtils.Companion.toSerializableTimedEffects
import app.decoder.EditorUtils.Companion.toSerializableMusicList
import app.decoder.EditorUtils.Companion.toSerializableObjectEffects
import app.decoder.EditorUtils.Companion.findMaxTimelineIndex
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.media.metadata.MusicDataExtractor
import effects3.BlurEffect
import effects3.CaptionsButtonEffect as CaptionsPlaceholderEffect
import effects3.DrawEffect
import effects3.LowerThirdEffect
import effects3.ObjectEffect
import effects3.AddAudioButtonEffect as PlaceholderEffect
import effects3.StickerEffect
import app.editor9.TimelineSegment as ClipTiming
import effects3.TextEffect
import effects3.copy
import effects3.trackIndex
import app.util3.AppUtils.Companion.isEffectLockedItem
import objectutils.toEffect
import app.handlers.VideoImportObserver
import app.torridex.EditorSessionV2
import app.torridex.TimelineEffect as ProjectRepository
import app.torridex.SessionEditor as ProjectRepositoryImpl
import app.torridex.SerializableBlurEffect
import app.torridex.SerializableDrawEffect
import app.torridex.SerializableLowerThirdEffect
import app.torridex.SerializableVideoPlaylist as SerializablePlaylist
import app.torridex.SerializableStickerEffect
import app.torridex.SerializableTextEffect
import app.torridex.EffectDefaults.DEFAULT as defaultSession
import app.core.FileCache
import effects.EffectsChange
import effects2.CheckableEffectsBundle
import effects2.Effects
import effects2.SpeedTimedEffect as TimedItem
import effects2.TimelineEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import app.editor.ui.TimelineEffects
import app.gallery3.TrackData

private const val TAG = "VEV2EffectsManager"

/** The menu's entries (each a CheckableEffect), as publishMasks rebuilds them. */
private val CheckableEffectsBundle.effects: List<com.fenriro.sdk.core.effects.CheckableEffect>
    get() = items.filterIsInstance<com.fenriro.sdk.core.effects.CheckableEffect>()

/** The transitions list: the none transition, then one per provider (SwitchedThunk0 kind 25). */
@Suppress("UNCHECKED_CAST")
internal val EffectsRepository.transitions: Lazy<List<com.fenriro.sdk.core.effects.Effect>>
    get() = lazyEditor as Lazy<List<com.fenriro.sdk.core.effects.Effect>>

/** The visual effects list: the none effect, then one per effect (SwitchedThunk0 kind 26). */
internal val EffectsHolder.effects: Lazy<List<com.fenriro.sdk.core.effects.Effect>>
    get() = noneEffectLazy

class EditorEffectsManager(
    context: Context,
    scope: EditorEffects,
    effectsViewModel: MelleRelViewModel,
    val aspectSource: AspectSource,
    val musicDataExtractor: MusicDataExtractor,
    val editorConfig: EditorTracks,
    val projectRepository: ProjectRepository,
    val fileStorage: FileCache,
    editorState: EditorEffectsRepository,
    settings: TextEffectRepository,
    colorEffectsSource: EffectsHolder,
    trackManager: EffectsRepository,
    audioOutputSink: ColorEffectFactory,
    val drawEffectMapper: EffectFactoryFragment,
) : BaseEffectsManager(scope, context, effectsViewModel, colorEffectsSource, settings, trackManager, audioOutputSink) {
    /** CaptionsSuspendLambda's name for where the caption audio files lie: the project's session store. */
    val captionFiles get() = projectRepository


    var pendingCaption: TextEffect? = null

    /** The text effect open in the text editor: set by the view model, null while a new text is added. */
    var editingText: TextEffect? = null

    /** The text effect open in the text editor, as the editor fragment reads it. */
    val editedTextEffect: TextEffect?
        get() = editingText

    var isEditable = false

    /**
     * The editor fragment's name for isEditable: true when the editor has a music track picker (its
     * track launcher is no StubLauncher). applyEffectList hands it on as buildPredefinedEffects'
     * hasMusicEffect, so the timeline offers its add-audio placeholder only then.
     */
    var hasTrackLauncher: Boolean
        get() = isEditable
        set(value) {
            isEditable = value
        }

    var showsPlaceholder = false

    val editorArgs = Bundle().apply {
        putBoolean("EXTRA_USE_EDITOR_V2", true)
    }

    val effectsLiveData = MutableLiveData<EffectsState>()

    /** The transitions that publishTransitions lists (the transition store this manager was built with). */
    private val transitionsProvider: EffectsRepository get() = timelineState

    /** The effects store this manager was built with (its transitions, its music effects), as EditorObserver kind 2 reads it. */
    val effectsRepository: EffectsRepository get() = timelineState

    /** The visual effects that publishEffectMenu lists, as notifyEffectsChanged reads them. */
    private val effectsProvider: EffectsHolder = colorEffectsSource

    /** The text editor's controller: fonts, style, alignment, and the text effects it creates and updates. */
    val textController: TextEffectRepository get() = settings
    /** The same controller under the name the editor's font list reads it by (VideoEditorCallbacks kind 2). */
    @JvmField val textEffectRepository: TextEffectRepository = settings

    /** The published timeline state under the editor view model's name. */
    val timelineEffectsLive: MutableLiveData<EffectsState> get() = effectsLiveData

    /** The sticker service (StickerRepository) that loads a sticker's high-resolution file (SharedSuspendLambda kind 14). */
    val stickersLoader: EditorTracks get() = editorConfig

    /** The selection that a sticker edit replaces (replaceGif edits the selected sticker). */
    val stickerLive: LiveData<TimelineItem?> get() = selectedEffectLive

    val videoImportObserver = VideoImportObserver(this)

    // The masks list (the picker's request 1001) reaches the effects repository, where the editor's view model
    // reads it (EditorEffectsRepository.effectsMediator).
    init {
        editorState.trackMasks(arEffects.masks)
    }

    /** The "none" entry that heads the masks list (VideoImportObserver kind 3), as it heads the filters. */
    val emptyEffect get() = noneEffect

    /** The effect menu that VideoImportObserver kind 3 publishes the masks list to. */
    val effectsData: MutableLiveData<CheckableEffectsBundle> get() = menuLiveData

    /** The timeline effect applied with the menu's selected uri, which the masks list shows as selected. */
    fun selectionFor(uri: Uri?): TimelineItem? = findVisualEffect(uri)

    val musicEffectsFlow = MutableStateFlow<List<EditorMusicEffect>>(emptyList())

    var project: EditorSessionV2 = defaultSession

    val musicEffects = ArrayList<EditorMusicEffect>()
    val pendingEffects = ArrayList<ObjectEffect>()

    val effectsStack = Effects()

    var previewSize = Size(0, 0)

    val textHelper: TextEffectRepository get() = palManager

    fun applyEffectList(
        effects: List<TimelineItem>,
        setImmediately: Boolean,
        saveChanges: Boolean = true,
        clearPlaceholders: Boolean = false,
    ) {
        // This is the single publish point. It adds placeholders, republishes the state and, with
        // saveChanges, writes the session. Only effectsStack, musicEffects and pendingEffects are
        // serialized, so they must already match the list passed in.
        val withPlaceholders: List<TimelineItem> = if (effects.isEmpty()) {
            if (clearPlaceholders) {
                emptyList()
            } else {
                // With clearPlaceholders the timeline is published truly empty. Otherwise an empty
                // list still gets placeholders, laid out for zero tracks.
                TimelineEffects.buildPredefinedEffects(context, isEditable, 0, showsPlaceholder)
            }
        } else {
            // Transitions and timed items do not count as real effects on the timeline
            val hasRealEffects = effects.any { item ->
                item !is TimedItem &&
                        ((item as? VisualTimedEffect)?.effect as com.fenriro.sdk.core.effects.EffectDrawable?)?.type != 8
            }
            // A captions placeholder is wanted only while showsPlaceholder is on and the list
            // holds none yet, so repeated calls never add a second one.
            val showCaptionsPlaceholder =
                effects.filterIsInstance<CaptionsPlaceholderEffect>().isEmpty() && showsPlaceholder
            if (hasRealEffects && !showCaptionsPlaceholder) {
                effects
            } else {
                // Reached when the list has only transitions or timed items, or when a captions
                // placeholder is still wanted.
                effects + TimelineEffects.buildPredefinedEffects(
                    context,
                    isEditable,
                    findMaxTimelineIndex(effects),
                    showCaptionsPlaceholder
                )
            }
        }
        withPlaceholders.checkTimeline()
        // Example: items on tracks 0..3 give max(2, 4) = 4. An empty list falls back to 2, so at
        // least two tracks are always reported.
        TimelineEffects.maxTrackCount =
            max(2, withPlaceholders.maxOfOrNull { it.timelineIndex + 1 } ?: 2)
        musicEffectsFlow.value = withPlaceholders.filterIsInstance<EditorMusicEffect>()
        val trackCount = max(findMaxTimelineIndex(withPlaceholders), TimelineEffects.maxTrackCount)
        val timeline = TimelineEffects.timeline
        // The save below reads this filtered copy, so effect types dropped here are neither in the
        // published stack nor written to the session.
        val stack = effectsStack.copy().withoutIndex(2).withoutIndex(7).withoutIndex(12).withoutIndex(11)
        val state = EffectsState(withPlaceholders, trackCount, timeline, stack)
        // value must be set on the main thread and is visible at once. postValue may be called
        // from any thread, but getEffectList keeps returning the old list until delivery.
        if (setImmediately) {
            effectsLiveData.value = state
        } else {
            effectsLiveData.postValue(state)
        }
        if (saveChanges) {
            Log.d(TAG, "writeChanges")
            val visual = toSerializableTimedEffects(stack.visualStack)
            val timed = toSerializableTimedEffects(stack.speedStack)
            val session = project
            val settings = session.editorEffectsParams
            val serialized = visual + timed
            val updated = session.copy(
                editorEffectsParams = settings.copy(
                    musics = toSerializableMusicList(musicEffects),
                    objects = toSerializableObjectEffects(pendingEffects, fileStorage),
                    effects = serialized
                )
            )
            (projectRepository as ProjectRepositoryImpl).saveSession(updated)
            project = updated
        }
    }

    fun removeSelectedEffect(fromReplace: Boolean = false): TimelineItem? {
        val selected = selectedEffect
        if (selected != null) {
            selected.describe()
        }
        if (selected != null) {
            removeEffect(selected, fromReplace, true)
            selectEffect(null, true)
        }
        return selected
    }

    fun getCurrentSelection(): TimelineItem? = selectedEffect

    fun setSelectedEffect(
        it: com.fenriro.sdk.core.effects.Effect,
        startMs: ClipTiming,
        durationMs: Size,
        currentPlayUri: TimelineItem?,
        save: Boolean,
        addFlags: ParcelUuid?,
    ) {
        val effectUri = it.effectUri
        val code = it.typeId

        val current = selectedEffect
        // A replacement happens only for an effect of the same mapped type that is not the one now
        // playing, or when b_2.E holds for the effect uri. The replaced effect leaves the internal
        // lists before the new one is built.
        val sameType = (current is VisualTimedEffect || current is TimedItem) &&
                (current as TimelineEffect).effect.type == mapCodeToType(code)

        val selected = if (current != null &&
            (sameType && current.stableUuid != currentPlayUri?.stableUuid || b_2.E(effectUri))
        ) {
            removeFromInternalLists(current.stableUuid.uuid)
            current
        } else {
            null
        }
        val sourceTag = it.describe()
        val selectableUri = it.previewUri
        Log.d(TAG, "Play effect = $sourceTag, params = $startMs, sameType = $sameType")

        // Branches that publish a menu do so before their null check, so the menu is refreshed
        // even when nothing is added.
        val timed: TimelineEffect? = when (code) {
            1000 -> {
                publishColorEffects(effectUri)
                if (!b_2.E(effectUri)) {
                    TimelineEffects.createTimedEffect(
                        it, startMs, durationMs, currentPlayUri, null
                    )
                } else {
                    null
                }
            }

            1001 -> {
                publishMasks(effectUri)
                if (!b_2.E(effectUri)) {
                    TimelineEffects.createTimedEffect(
                        it, startMs, durationMs, currentPlayUri, null
                    )
                } else {
                    null
                }
            }

            2001 -> {
                publishEffectMenu(selectableUri ?: Uri.EMPTY)
                if (!b_2.E(selectableUri)) {
                    TimelineEffects.createTimedEffect(
                        it, startMs, durationMs, currentPlayUri, null
                    )
                } else {
                    null
                }
            }

            2002 -> {
                if (!b_2.E(selectableUri)) {
                    TimelineEffects.createTimedEffect(
                        it, startMs, durationMs, currentPlayUri, addFlags
                    )
                } else {
                    null
                }
            }

            2007 -> {
                publishTransitions(effectUri)
                // Unlike the other branches this one tests its provider instead of a uri.
                if (it.provider != null) {
                    TimelineEffects.createTimedEffect(
                        it, startMs, durationMs, currentPlayUri, null
                    )
                } else {
                    null
                }
            }

            else -> {
                null
            }
        }

        // Reached for an unknown code or a branch that returned null. The replaced item is dropped
        // from the published list, and only code 2002 publishes synchronously.
        if (timed == null) {
            Log.d(
                TAG,
                "Cannot play effect: None or Normal"
            )
            val remaining = getEffectList(true)
                .filter { item -> item.stableUuid.uuid != selected?.stableUuid?.uuid }

            if (save) {
                selectEffect(null, true)
            }
            applyEffectList(remaining, code == 2002)
            return
        }
        if (save) {
            selectEffect(timed, true)
        }
        // selected is passed as previousEffect so addTimedEffect leaves it out of the published
        // list.
        addTimedEffect(timed, selected)
    }

    suspend fun prepareHeavyEffects(effects: List<TimelineItem>, previewSize: Size) {
        Log.d(TAG, "Prepare heavy effects")

        val repository = projectRepository
        // Only object effects are restored from the session; music comes from the effects argument
        // below. An unrecognized serialized type throws and aborts the whole load.
        val loaded = project.editorEffectsParams.objects.mapNotNull { p ->
            when (p) {
                is SerializableTextEffect -> {
                    val bitmap =
                        (repository as ProjectRepositoryImpl).getThumbnail(p.bitmapUri)
                    TextEffect(
                        p.uuid,
                        p.startOnTimelineMs,
                        p.effectDurationMs,
                        p.timelineIndex,
                        p.coordinatesParams,
                        p.creationTimestampMs,
                        p.appearanceParams,
                        bitmap!!
                    )
                }

                is SerializableDrawEffect -> {
                    val bitmap =
                        (repository as ProjectRepositoryImpl).getThumbnail(p.bitmapUri)
                    DrawEffect(
                        p.uuid,
                        p.startOnTimelineMs,
                        p.effectDurationMs,
                        p.timelineIndex,
                        p.coordinatesParams,
                        p.creationTimestampMs,
                        bitmap
                    )
                }

                is SerializableLowerThirdEffect -> {
                    val bitmap =
                        (repository as ProjectRepositoryImpl).getThumbnail(p.bitmapUri)
                    LowerThirdEffect(
                        p.uuid,
                        p.startOnTimelineMs,
                        p.effectDurationMs,
                        p.timelineIndex,
                        p.coordinatesParams,
                        p.creationTimestampMs,
                        bitmap,
                        p.data
                    )
                }

                is SerializableStickerEffect -> {
                    StickerEffect(
                        p.timelineIndex,
                        p.startOnTimelineMs,
                        p.effectDurationMs,
                        p.creationTimestampMs,
                        p.uri,
                        p.uuid,
                        p.coordinatesParams,
                        p.title,
                        p.hiResUrl,
                        p.isHiRes
                    )
                }

                is SerializableBlurEffect -> {
                    p.toRenderedEffect(previewSize)
                }

                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
        // pendingEffects is replaced as a whole, so anything added to it before this call is
        // dropped.
        pendingEffects.replaceWith(
            loaded
        )

        if (loaded.isNotEmpty()) {
            for (p in pendingEffects) {
                val objEffect: TimelineEffect? = when (p) {
                    is StickerEffect -> {
                        val stickerId = p.uuid
                        val effectKey =
                            EffectRegistry.createGifSource(
                                stickerId.uuid,
                                p.uri,
                                p.toEffect()
                            )
                        TimelineEffects.createClipEffect(
                            effectKey,
                            p.startOnTimelineMs.toInt(),
                            p.effectDurationMs.toInt(),
                            stickerId,
                            p.timelineIndex
                        )
                    }

                    is TextEffect -> {
                        // Text effects get a fresh registry key on each load, while the timeline
                        // item keeps the saved id p.id.
                        val uuid = UUID.randomUUID()
                        val textEffectUid =
                            EffectRegistry.createBitmapSource(
                                uuid,
                                p.bitmap,
                                p.toEffect()
                            )
                        TimelineEffects.createClipEffect(
                            textEffectUid,
                            p.startOnTimelineMs.toInt(),
                            p.effectDurationMs.toInt(),
                            p.uuid,
                            p.timelineIndex
                        )
                    }

                    is DrawEffect -> {
                        drawEffectMapper.createEffect(p, TimelineEffects.timeline, false)
                    }

                    is LowerThirdEffect -> {
                        val timeline = TimelineEffects.timeline
                        val effectBase = com.fenriro.sdk.core.effects.QuadRenderParams()
                        val params = p.coordinatesParams
                        applyTransform(effectBase, params.x, params.y, params.width, params.height, params.scale, params.rotation, Matrix())
                        val uuid = p.uuid.uuid
                        val bitmapUid =
                            EffectRegistry.createBitmapSource(
                                uuid,
                                p.bitmap,
                                effectBase
                            )
                        BitmapEffectStore.placeOnTimeline(
                            bitmapUid, timeline, p.startOnTimelineMs.toInt(), p.effectDurationMs.toInt(), p.uuid,
                            p.timelineIndex
                        )
                    }

                    is BlurEffect -> {
                        convertBlurToObjectEffect(p, TimelineEffects.timeline, previewSize)
                    }

                    else -> {
                        null
                    }
                }
                objEffect?.let {
                    // fixes = true replaces any stack entry with the same effect uuid, so loading
                    // twice does not duplicate entries.
                    registerEffect(it, true)
                }
            }
            // The loaded objects are appended to whatever list is published at that moment, then
            // posted.
            withContext(Dispatchers.Main) {
                applyEffectList(buildEffectList(loaded, true), false)
            }
        }

        // Sound waves load off the main thread one track at a time, and each result is applied on
        // Main right away.
        for (p in effects.filterIsInstance<EditorMusicEffect>()) {

            val withWave = appendSoundWave(p)

            withContext(Dispatchers.Main) {
                // updateEffect only replaces music already on the published list; a track not
                // found there is ignored.
                updateEffect(withWave, select = false)
            }
        }

        arEffects.loadEffects()

        initialized = true

    }

    fun removeEffect(
        effect: TimelineItem,
        fromReplace: Boolean = false,
        recalculateTimelineIndex: Boolean = true
    ) {
        Log.d(
            TAG,
            "Remove effect = ${effect.describe()}, fromReplace = $fromReplace"
        )
        val stableUid = effect.stableUuid
        val effectList = getEffectList().filter { it.stableUuid != stableUid }

        val finalList = if (recalculateTimelineIndex) {
            compactTimelineIndices(effectList)
        } else {
            effectList
        }

        // The published list and the internal lists change separately. Both must lose the item, or
        // the next save would still write it from the stack or the pending list.
        removeFromInternalLists(
            stableUid.uuid
        )

        // Every remaining item is re-registered with fixes = true and replaced in the music and
        // pending lists, so they carry the compacted track indices instead of stale ones.
        for (item in finalList) {
            when (item) {
                is TimelineEffect -> registerEffect(item, true)
                is EditorMusicEffect -> replaceMusicEffect(item)
                is TextEffect, is DrawEffect, is LowerThirdEffect, is StickerEffect, is BlurEffect ->
                    replacePendingEffect(item as ObjectEffect)
            }
        }

        if (selectedEffect?.stableUuid == stableUid) {
            selectEffect(null, true)
        }

        applyEffectList(
            finalList,
            true,
            clearPlaceholders = fromReplace
        )
    }

    /**
     * Each list loses at most its first entry with this uuid. An unknown uuid leaves the music and
     * pending lists unchanged.
     */
    fun removeFromInternalLists(uuid: UUID) {
        Log.d(TAG, "Remove effect from internal lists by = $uuid")

        effectsStack.removeByUuid(uuid)

        val musicEffectsIterator = musicEffects.withIndex().find { it.value.uuid.uuid == uuid }
        musicEffectsIterator?.let {
            musicEffects.removeAt(it.index)
        }

        val pendingEffectsIterator =
            pendingEffects.withIndex().find { it.value.uuid.uuid == uuid }
        pendingEffectsIterator?.let {
            pendingEffects.removeAt(it.index)
        }
    }

    fun removeEffects(effects: List<TimelineItem>) {
        Log.d(TAG, "Remove effects count = ${effects.size}")
        val stableUuidsSet = effects.map { it.stableUuid }.toHashSet()
        val finalList = getEffectList().filter { it.stableUuid !in stableUuidsSet }

        effects.forEach { effect ->
            removeFromInternalLists(
                effect.stableUuid.uuid
            )
        }

        for (item in finalList) {
            when (item) {
                is TimelineEffect -> registerEffect(item, true)
                is EditorMusicEffect -> replaceMusicEffect(item)
                is TextEffect, is DrawEffect, is LowerThirdEffect, is StickerEffect, is BlurEffect ->
                    replacePendingEffect(item as ObjectEffect)
            }
        }

        if (stableUuidsSet.contains(selectedEffect?.stableUuid)) {
            selectEffect(null, true)
        }

        applyEffectList(
            finalList,
            true,
            clearPlaceholders = false
        )
    }

    fun removeTransitions() {
        Log.d(TAG, "Remove transitions")
        effectsStack.visualStack.removeAll { (it.effect as com.fenriro.sdk.core.effects.EffectDrawable).type == 8 }
        val effectList =
            getEffectList(true)
                .filter { !(it is VisualTimedEffect && (it.effect as com.fenriro.sdk.core.effects.EffectDrawable).type == 8) }

        applyEffectList(
            effectList,
            true
        )
    }

    suspend fun replaceGif(stickerParams: StickerEffectCreationParams, duration: Int): StickerEffect? {
        val name = stickerParams.title
        val height = stickerParams.height
        val width = stickerParams.width
        Log.d(TAG, "replaceGif = $name")

        val sticker = selectedEffect as? StickerEffect ?: run {
            Log.w(TAG, "Cannot replace gif: git not selected!", null)
            return null
        }

        val stickerId = sticker.uuid
        val coordinates = sticker.coordinatesParams

        val uuid = UUID.randomUUID()
        val fileName = uuid.toString()
        val data = stickerParams.stickerBuffer
        Log.d(TAG, "Save gif = $fileName")

        // A null file aborts before any state change, so the old sticker stays on the timeline and
        // stays selected.
        val uri = fileStorage.saveGif(fileName, data) ?: run {
            Log.w(TAG, "Cannot save gif = ${stickerParams.title}", null)
            return null
        }

        val effectBase =
            com.fenriro.sdk.core.effects.QuadRenderParams()
        applyTransform(effectBase, coordinates.x, coordinates.y, width.toFloat(), height.toFloat(), coordinates.scale, coordinates.rotation, Matrix())
        val effectMapped =
            EffectRegistry.createGifSource(uuid, uri, effectBase)

        // The replacement gets a new uuid, and the old sticker id is removed from the internal
        // lists here and from the published list below.
        val newEffect = sticker.copy(
            id = ParcelUuid(uuid),
            params = sticker.coordinatesParams.copy(width = width.toFloat(), height = height.toFloat()),
            gifUri = uri,
            isCached = false,
            title = stickerParams.title,
            stickerId = stickerParams.id
        )
        removeFromInternalLists(stickerId.uuid)
        pendingEffects.add(newEffect)
        TimelineEffects.createClipEffect(effectMapped, sticker.startOnTimelineMs.toInt(), duration, null, newEffect.trackIndex).let {
            registerEffect(it, false)
            applyEffectList(
                getEffectList(true)
                    .filter { t -> t.stableUuid.uuid != stickerId.uuid } + listOf(newEffect),
                false
            )
            selectEffect(newEffect, true)

            refreshEffectPreview(
                ParcelUuid(uuid),
                uri,
                stickerParams.id
            )
        }

        return newEffect

    }

    suspend fun setEffect(objEffect: TimelineItem) {
        Log.d(TAG, "Set effect = ${objEffect.describe()}")
        removeFromInternalLists(objEffect.uuid.uuid)
        // Any earlier entry with this uuid leaves all internal lists first, so setting the same
        // effect again replaces it instead of adding a copy.
        if (objEffect is VisualTimedEffect || objEffect is TimedItem) {
            registerEffect(objEffect as TimelineEffect, false)
        }
        if (objEffect is ObjectEffect) {
            pendingEffects.add(objEffect)
        }

        if (objEffect is EditorMusicEffect) {
            musicEffects.add(objEffect)
        }
        // Object effects also get a clip entry built from their own id, so the stack holds a
        // timeline version of each one.
        when (objEffect) {
            is BlurEffect -> {
                // The blur is prepared before the conversion that registers it.
                TimelineBlurHelper.prepare(objEffect.shape, objEffect.params, objEffect.intensity)
                objEffect.prepared = true
                val convertedBlurToObjectEffect = convertBlurToObjectEffect(
                    objEffect,
                    TimelineEffects.timeline,
                    previewSize
                )
                registerEffect(convertedBlurToObjectEffect, false)
            }

            is TextEffect -> {
                val oe = objEffect.uuid
                val textEffect =
                    EffectRegistry.createBitmapSource(
                        oe.uuid,
                        objEffect.bitmap,
                        objEffect.toEffect()
                    )
                val timelineItem = TimelineEffects.createClipEffect(
                    textEffect,
                    objEffect.startOnTimelineMs.toInt(), objEffect.effectDurationMs.toInt(),
                    oe,
                    objEffect.timelineIndex
                )
                registerEffect(timelineItem, false)
            }

            is LowerThirdEffect -> {
                val oe = objEffect.uuid
                val bitmapEffect = EffectRegistry.createBitmapSource(
                    oe.uuid,
                    objEffect.bitmap,
                    objEffect.toEffect()
                )
                val timelineItem = TimelineEffects.createClipEffect(
                    bitmapEffect,
                    objEffect.startOnTimelineMs.toInt(), objEffect.effectDurationMs.toInt(),
                    oe,
                    objEffect.timelineIndex
                )
                registerEffect(timelineItem, false)
            }

            is DrawEffect -> {
                val oe = objEffect.uuid
                val effect =
                    EffectRegistry.createBitmapSource(
                        oe.uuid,
                        objEffect.bitmap,
                        objEffect.toEffect()
                    )
                val timelineItem = TimelineEffects.createClipEffect(
                    effect,
                    objEffect.startOnTimelineMs.toInt(), objEffect.effectDurationMs.toInt(),
                    oe,
                    objEffect.timelineIndex
                )

                registerEffect(timelineItem, false)
            }

            is StickerEffect -> {
                val oe = objEffect.uuid
                val key = EffectRegistry.createGifSource(
                    oe.uuid,
                    objEffect.uri,
                    objEffect.toEffect()
                )

                val timelineItem = TimelineEffects.createClipEffect(
                    key,
                    objEffect.startOnTimelineMs.toInt(), objEffect.effectDurationMs.toInt(),
                    oe,
                    objEffect.timelineIndex
                )

                registerEffect(timelineItem, false)
            }
        }

        applyEffectList(
            listOf(
                getEffectList(true), listOf(objEffect)
            ).flatten(),
            true
        )

        selectEffect(objEffect, true)
        // Stickers refresh their preview after selection, keyed by stickerId.
        if (objEffect is StickerEffect) {

            val parcelUuid = objEffect.uuid
            val gifUri = objEffect.uri
            val cacheKey = objEffect.hiResUrl
            refreshEffectPreview(
                parcelUuid,
                gifUri,
                cacheKey)
        }
    }

    suspend fun applyChanges(snapshot: Snapshot, isUndo: Boolean): Boolean {
        snapshot.toString()
        val before = snapshot.undoEffect
        val after = snapshot.redoEffect

        if (snapshot.addDeleteFlow) {
            // Undo restores before and drops after; redo does the reverse. Indices are not
            // compacted, so restored items return to their recorded tracks.
            val effectToSet = if (isUndo) before else after

            val effectToRemove = if (!isUndo) before else after

            if (effectToRemove != null) {
                removeEffect(
                    effect = effectToRemove,
                    fromReplace = false,
                    recalculateTimelineIndex = false
                )
            }

            if (effectToSet != null) {
                setEffect(effectToSet)
            }
        } else {
            val effectToUpdate =
                if (isUndo) before else after

            if (effectToUpdate != null) {
                updateEffect(effectToUpdate)
            }
        }

        // changes follow the same direction: undo removes each new effect and redo sets it again.
        for ((_, newEffect) in snapshot.changes) {

            if (isUndo) {
                removeEffect(newEffect)
            } else {
                setEffect(newEffect)
            }
        }
        // True when the snapshot carried anything, even if none of it was found on the timeline.
        return snapshot.redoEffect != null || snapshot.undoEffect != null || snapshot.changes.isNotEmpty()
    }

    fun setVideoVolume(float: Float) {
        Log.d(
            TAG,
            "Set video volume = $float"
        )
        val project = this.project

        // Only the in-memory session changes. The volume is written by the next applyEffectList
        // with saveChanges or by saveChanges(segment).
        this.project = project
            .copy(
                editorEffectsParams = project
                    .editorEffectsParams
                    .copy(
                        videoVolume = float
                    )
            )
    }

    fun updateCaptions(captions: List<TimelineItem>, removeMissing: Boolean) {
        Log.d(TAG, "Update captions new count = ${captions.size}")
        val updatedList =
            getEffectList().map { item ->
                val updatedItem = captions.firstOrNull { it.stableUuid == item.stableUuid }

                updatedItem?.let { updateInternalLists(it); it } ?: item
            }.toMutableList()

        if (removeMissing) {
            for (caption in captions) {
                if (updatedList.find { it.stableUuid == caption.stableUuid } == null) {
                    updatedList.add(caption)
                }
            }
        }

        applyEffectList(
            updatedList,
            true
        )
    }

    /**
     * The editor view model's name for updateCaptions: an undo or redo puts back the saved caption
     * effects, each replacing the item with its stable uuid. With addMissing (undoing a clip's deletion
     * or split, whose captions left the timeline with it) those no longer on the timeline are added
     * again; undoing a clip's update (false) only replaces them.
     */
    fun restoreEffects(effects: List<TimelineItem>, addMissing: Boolean) = updateCaptions(effects, addMissing)

    fun updateEffect(
        effect: TimelineItem,
        fromRects: Boolean = true,
        select: Boolean = true,
        close: Boolean = false,
        needSaveChanges: Boolean = true
    ) {
        var contains = false
        val newList = getEffectList().map { item ->
            if (item.stableUuid == effect.stableUuid) {
                updateInternalLists(effect)
                contains = true
                effect
            } else {
                item
            }
        }

        Log.d(TAG, "Update effect result = $contains, = ${effect.describe()}")

        // An effect not on the published list is neither stored nor published; only the selection
        // below may change.
        if (contains && needSaveChanges) {
            // fromRects is passed as saveChanges, so false updates the timeline without persisting
            // it. Blur edits and close publish synchronously; all others are posted.
            applyEffectList(
                newList,
                close || effect is BlurEffect,
                fromRects
            )
        }

        if (select) {
            selectEffect(effect, effect !is ObjectEffect)
        }
    }

    fun updateInternalLists(timelineItem: TimelineItem) {
        var objEffect = timelineItem

        if (timelineItem is ObjectEffect) {
            replacePendingEffect(timelineItem)
        }

        if (timelineItem is EditorMusicEffect) {
            replaceMusicEffect(timelineItem)
        }

        val cache = drawEffectMapper
        if (timelineItem is TextEffect) {
            cache.saveBitmap(
                timelineItem.uuid,
                timelineItem.bitmap
            )
        }
        if (timelineItem is DrawEffect) {
            cache.saveBitmap(
                timelineItem.uuid,
                timelineItem.bitmap
            )
        }
        if (timelineItem is BlurEffect) {
            objEffect = convertBlurToObjectEffect(
                timelineItem,
                TimelineEffects.timeline,
                previewSize
            )
        } else if (timelineItem !is TimedItem) {
            val uuid = timelineItem.stableUuid.uuid
            val visualEffect = effectsStack.findEffect(uuid)
            val indexFirst = timelineItem.startOnTimelineMs.toInt()
            val startTime = TimelineEffects.timeline.locate(indexFirst, false)

            val indexLast = (timelineItem.startOnTimelineMs + timelineItem.effectDurationMs).toInt()
            val endTime = TimelineEffects.timeline.locate(indexLast, false)

            timelineItem.timelineIndex
            timelineItem.describe()
            startTime.toString()
            endTime.toString()

            // Only effects already in the stack are rebuilt. Otherwise objEffect stays the
            // incoming item and is registered only if it is itself a VisualTimedEffect or
            // TimedItem.
            if (visualEffect != null) {
                val originFirst = timelineItem.startOnTimelineMs.toInt()
                val originLast =
                    (timelineItem.startOnTimelineMs + timelineItem.effectDurationMs).toInt()
                visualEffect.setStart(startTime, originFirst)
                visualEffect.setEnd(endTime, originLast)
                objEffect = when (timelineItem) {
                    is TextEffect -> {
                        val effectBase =
                            com.fenriro.sdk.core.effects.QuadRenderParams()
                        val textParams = timelineItem.coordinatesParams
                        applyTransform(effectBase, textParams.x, textParams.y, textParams.width, textParams.height, textParams.scale, textParams.rotation, Matrix())
                        val textCore = EffectRegistry.createBitmapSource(
                            timelineItem.uuid.uuid,
                            timelineItem.bitmap,
                            effectBase
                        )

                        VisualTimedEffect(
                            effect = textCore,
                            startTime,
                            originFirst,
                            endTime,
                            originLast,
                            parcelUuid = timelineItem.uuid
                        )
                    }

                    is LowerThirdEffect -> {
                        val effectBase =
                            com.fenriro.sdk.core.effects.QuadRenderParams()
                        val lwCore = timelineItem.coordinatesParams

                        applyTransform(effectBase, lwCore.x, lwCore.y, lwCore.width, lwCore.height, lwCore.scale, lwCore.rotation, Matrix())

                        val bitmapEffect = EffectRegistry.createBitmapSource(
                            timelineItem.uuid.uuid,
                            timelineItem.bitmap,
                            effectBase
                        )
                        VisualTimedEffect(
                            effect = bitmapEffect,
                            startTime,
                            originFirst,
                            endTime,
                            originLast,
                            parcelUuid = timelineItem.uuid
                        )
                    }

                    is DrawEffect -> {
                        drawEffectMapper.createEffect(
                            timelineItem,
                            TimelineEffects.timeline,
                            false
                        )
                    }

                    is StickerEffect -> {
                        val effectBase =
                            com.fenriro.sdk.core.effects.QuadRenderParams()
                        val bkCore = timelineItem.coordinatesParams

                        applyTransform(effectBase, bkCore.x, bkCore.y, bkCore.width, bkCore.height, bkCore.scale, bkCore.rotation, Matrix())
                        val stickerEffect = EffectRegistry.createGifSource(
                            timelineItem.uuid.uuid,
                            timelineItem.uri,
                            effectBase
                        )
                        VisualTimedEffect(
                            effect = stickerEffect,
                            startTime,
                            originFirst,
                            endTime,
                            originLast,
                            parcelUuid = timelineItem.uuid
                        )
                    }

                    else -> objEffect
                }


            }
        }

        if (objEffect is VisualTimedEffect || objEffect is TimedItem) {
            // fixes = true lets the rebuilt effect replace the old stack entry instead of sitting
            // next to it.
            registerEffect(objEffect as TimelineEffect, true)
        }
    }

    fun replaceMusicEffect(effect: EditorMusicEffect) {
        val match = musicEffects.withIndex().find {
            // Matches either by uuid or by stableUuid against the stored uuid. A missing effect is
            // not added, unlike in addOrReplaceMusicEffect.
            effect.uuid.uuid == it.value.uuid.uuid || effect.stableUuid == it.value.uuid
        }
        match?.let {
            musicEffects[it.index] = effect
        }

    }

    /** The text editor's state for a new text (EditorViewModel.onAddText): the text helper's empty state with its default style. */
    val defaultTextState: EditableEffectBundle get() = textHelper.state

    /** EditorFragment's name for selectEffect: a text effect just placed is selected (now: set on the main thread). */
    fun select(effect: TimelineItem?, now: Boolean) = selectEffect(effect, now)

    /**
     * The speed undo and redo steps' name for updateEffect (TimelineActionHandler 15/16): the step's effect goes back on the
     * timeline, selected when asked; a step that recorded no effect (null) leaves the timeline as it is.
     */
    fun applyEffect(effect: TimelineItem?, select: Boolean) {
        if (effect != null) {
            updateEffect(effect, select = select)
        }
    }

    /** EditorViewModel's name for replaceMusicEffect: a music clip's volume change replaces the stored copy in place. */
    fun updateMusicEffect(effect: EditorMusicEffect) = replaceMusicEffect(effect)

    fun replacePendingEffect(effect: ObjectEffect) {
        val match = pendingEffects.withIndex().find {
            effect.uuid == it.value.uuid || effect.stableUuid == it.value.uuid
        }
        match?.let {
            pendingEffects[it.index] = effect
        }
    }

    fun saveChanges(segment: TimelineData) {
        savedTransitions = segment.transitions
        project = project.copy(
            playlist = SerializablePlaylist(
                com.bumptech.glide.MiscUtils.toSerializableSources(segment.clips),
                emptyList()
            )
        )

        Log.d(
            TAG,
            "saveChanges"
        )
        (projectRepository as ProjectRepositoryImpl).saveSession(project)
    }

    suspend fun addAudioTrackNoSoundWave(
        data: TrackData,
        index: Int,
        setSelected: Boolean,
        startOnTimeline: Long,
        replace: Boolean,
        isEditable: Boolean,
    ): EditorMusicEffect? {
        Log.d(TAG, "addAudioTrackNoSoundWave index = $index, replace = $replace, editable = $isEditable, select = $setSelected, track = $data")
        val effectList = getEffectList(true)

        val originDuration = musicDataExtractor.getDuration(data.localUri)
        val replaceTarget = effectList.find { it.uuid.uuid == data.id }

        // A track whose id is already on the timeline gets a fresh UUID so the two do not collide.
        // Otherwise data.id is used as is.
        val uuid = replaceTarget?.let {
            UUID.randomUUID()
        } ?: data.id

        val timeline = getEffectList()
        val s = selectedEffect
        val selectedUuid = s?.uuid

        // Only items on the same track that start at or after the insertion point limit the
        // length. The selected item never does.
        val firstNext = timeline
            .filter { item ->
                item.uuid != selectedUuid &&
                        item.attachToTimeline &&
                        item.timelineIndex == index &&
                        item.startOnTimelineMs >= startOnTimeline
            }
            .minByOrNull { it.startOnTimelineMs }
        val nextStart = firstNext?.startOnTimelineMs
        // A neighbour at 0 ms passes the filter only when startOnTimeline is 0 as well. In that
        // case it is ignored and the whole track length is offered.
        val maxAvailable = if (nextStart != null && nextStart != 0L) {
            min(nextStart - startOnTimeline, originDuration)
        } else {
            originDuration
        }

        // the length of the added audio must be at least 0.5 sec.
        val minAvailable = min(maxAvailable, TimelineEffects.timeline.totalDuration - startOnTimeline)
        if (minAvailable < 500L) {
            Log.w(
                TAG,
                "Cannot add music effect: available duration is too short!",
                null
            )
            return null
        }

        val effect = EditorMusicEffect(
            ParcelUuid(uuid),
            data.localUri,
            minAvailable,
            data.fromMs,
            startOnTimeline,
            false,
            1.0f,
            index,
            data.localUri,
            minAvailable,
            null,
            com.fenriro.sdk.core.effects.FadeEffect.NONE,
            isEditable,
            toCoverUri(data.sourceUrl),
            data.title,
            originDuration,
            null,
            MusicEffectType.TRACK,
            data.artist
        )

        // The music list is updated before the publish because the save inside applyEffectList
        // serializes musicEffects.
        withContext(Dispatchers.Main) {
            addOrReplaceMusicEffect(effect)
            applyEffectList(effectList + effect, true)
            if (setSelected) {
                selectEffect(effect, true)
            }
        }

        return effect
    }

    /**
     * Adds those of the captions that the session doesn't hold yet (pendingEffects, at once, where the published list
     * follows later): the editor's status observer and the captions sheet each land the same transcription's captions.
     */
    fun addNewCaptions(captions: List<TextEffect>) =
        captions.filter { caption -> pendingEffects.none { it.uuid == caption.uuid } }.takeIf { it.isNotEmpty() }?.let { addCaptions(it) }

    fun addCaptions(captions: List<TextEffect>) {
        // Placeholder display is turned off without a refresh; the publish at the end applies it.
        setShowsPlaceholder(false, false)
        Log.d(
            TAG,
            "Add captions count = ${captions.size}"
        )
        captions.forEach { item ->
            val clipEffect = com.fenriro.sdk.core.effects.QuadRenderParams()
            val size = item.coordinatesParams
            val bitmap = item.bitmap
            val uid = item.uuid

            applyTransform(clipEffect, size.x, size.y, size.width, size.height, size.scale, size.rotation, Matrix())
            val objEffectCR = EffectRegistry.createBitmapSource(
                uid.uuid,
                bitmap,
                clipEffect
            )
            val effect = TimelineEffects.createClipEffect(
                objEffectCR,
                item.startOnTimelineMs.toInt(), item.effectDurationMs.toInt(), null,
                item.timelineIndex
            )
            registerEffect(effect, false)

            drawEffectMapper.saveBitmap(uid, bitmap)

            pendingEffects.add(item)
        }

        // The captions placeholder is filtered out, and applyEffectList will not add it back
        // because showsPlaceholder is now false.
        val list =
            buildEffectList(captions, true).toMutableList().filter { it !is CaptionsPlaceholderEffect }
        applyEffectList(
            list,
            false
        )
    }

    fun addTimedEffect(
        timed: TimelineEffect,
        previousEffect: TimelineItem?
    ) {
        timed.describe()
        registerEffect(timed, false)
        val attached = getEffectList(true)
            .filter { it.attachToTimeline }
        // With nothing attached to the timeline the full list, placeholders included, is used.
        // Otherwise the stack's timed effects are appended to the attached items.
        val chain = if (attached.isEmpty()) {
            getEffectList(false) + listOf(timed)
        } else {
            attached + listOf(timed) + effectsStack.copy().speedStack
        }

        // The replaced effect, if any, is removed by stableUuid so it is not published next to its
        // replacement.
        val filtered = chain.filter { it.stableUuid != previousEffect?.stableUuid }

        applyEffectList(
            filtered,
            true
        )
    }

    fun addOrReplaceMusicEffect(effect: EditorMusicEffect) {
        val existing = musicEffects.withIndex().find { it.value.uuid == effect.uuid }
        if (existing != null) {
            musicEffects[existing.index] = effect
            return
        }
        musicEffects.add(effect)
    }

    fun registerEffect(item: TimelineEffect, fixes: Boolean) {
        item.describe()

        val stack = effectsStack
        // With fixes the entry for this effect uuid is removed first, keeping one per uuid.
        // Without it, pushing the same uuid again leaves two entries. Only VisualTimedEffect and
        // TimedItem are stored; anything else is ignored.
        if (fixes) {
            stack.removeByUuid(
                item.effectUuid
            )
        }

        when (item) {
            is VisualTimedEffect -> stack.visualStack.push(item)
            is TimedItem -> stack.speedStack.push(item)
        }
    }

    suspend fun addStickerEffect(
        effect: ClipTiming,
        stickerParams: StickerEffectCreationParams,
        previewSize: Size,
    ): StickerEffect? {
        Log.d(
            TAG,
            "Add sticker effect = ${stickerParams.title}"
        )

        val coordinates = createEffectCoordinates(
            width = stickerParams.width.toFloat(),
            height = stickerParams.height.toFloat(),
            availableSize = previewSize
        )
        val clipEffect = com.fenriro.sdk.core.effects.QuadRenderParams()

        val uuid = UUID.randomUUID()

        val fileName = uuid.toString()
        val data = stickerParams.stickerBuffer
        Log.d(TAG, "Save gif = $fileName")
        // The gif is stored under the new uuid as file name. A null result aborts before the
        // registry or any list is touched.
        val uri1 = fileStorage.saveGif(
            fileName,
            data
        ) ?: run {
            Log.w(TAG, "Cannot save gif with $uuid", null)
            return null
        }

        val objEffect = EffectRegistry.createGifSource(
            uuid,
            uri1,
            clipEffect
        )

        val endMs = effect.effectEndMs.toLong()
        val offTimelineMs = effect.effectStartMs.toLong()
        val duration = endMs - offTimelineMs
        val trackIndex = effect.trackIndex

        val newEffect = StickerEffect(
            ParcelUuid(uuid), offTimelineMs, duration, trackIndex, coordinates, uri1, stickerParams.title, stickerParams.hiResUrl
        )

        // Must be in pendingEffects before applyEffectList, because the save inside it serializes
        // pendingEffects.
        pendingEffects.add(newEffect)

        applyTransform(clipEffect, coordinates.x, coordinates.y, coordinates.width, coordinates.height, coordinates.scale, coordinates.rotation, Matrix())
        TimelineEffects.createClipEffect(objEffect, offTimelineMs.toInt(), duration.toInt(), null, trackIndex).let { timelineEffect ->

            registerEffect(timelineEffect, false)

            applyEffectList(
                buildEffectList(listOf(newEffect), true),
                false
            )

            selectEffect(newEffect, true)

            val parcelUuid = ParcelUuid(uuid)
            // The high-resolution file's address, which the refresh downloads over the preview's file (as a restored
            // sticker's hiResUrl).
            val cacheKey = stickerParams.hiResUrl
            refreshEffectPreview(
                parcelUuid,
                uri1,
                cacheKey
            )
        }

        return newEffect
    }

    fun addTransitionEffect(
        colorEffect: com.fenriro.sdk.core.effects.Effect,
        startMs: ClipTiming,
        previewSize: Size,
    ): TimelineEffect? {
        // Only code 2007, the transition code per the log below, is accepted. Anything else
        // returns null and changes nothing.
        if (colorEffect.typeId != 2007) {
            Log.w(
                TAG,
                "Cannot add: not a transition effect",
                null
            )
            return null
        }
        return TimelineEffects.createTimedEffect(
            colorEffect, startMs, previewSize, null,
            null
        )?.let {
            Log.d(
                TAG,
                "addTransitionEffect = $colorEffect, params = $startMs, timed = $it"
            )
            addTimedEffect(it, null)
            it
        }

    }

    /**
     * The filter preview's close, its change not kept (EditorFragment.closeFilterPreview, after the selection's reset):
     * with refresh, the effects as they stand are published again, so the player's preview shows them without what the
     * preview showed; save says whether that publish writes the session too (applyEffectList's saveChanges).
     */
    fun resetPreview(save: Boolean, refresh: Boolean) {
        if (refresh) applyEffectList(getEffectList(true), true, saveChanges = save)
    }

    fun setShowsPlaceholder(include: Boolean, refresh: Boolean) {
        showsPlaceholder = include
        if (refresh) {
            // nonCaptionEffects has no captions placeholder, so applyEffectList decides from
            // showsPlaceholder whether to add one back.
            applyEffectList(
                nonCaptionEffects,
                true
            )
        }
    }

    suspend fun appendSoundWave(
        effect: EditorMusicEffect,
    ): EditorMusicEffect {

        val original = SystemClock.elapsedRealtime()
        val soundWave = musicDataExtractor.loadMetadata(effect.playUri)
        val updatedEffect = effect.copy(
            waveData = soundWave
        )
        Log.d(
            TAG,
            "appendSoundWave time = ${SystemClock.elapsedRealtime() - original}"
        )
        return updatedEffect
    }

    fun applyChanges(
        diff: EffectsChange,
    ) {
        // Callers hand removed items, or their stable uuids (music), in one set.
        val affectedIds = diff.toRemove.mapTo(HashSet()) { (it as? TimelineItem)?.stableUuid ?: it as ParcelUuid }
        val otherEffects = diff.toUpdate
        val newEffects = diff.toAdd
        // Removed ids drop from the published list and from the internal lists. Updated effects
        // refresh only the internal lists here, with no save and no select, and the single publish
        // at the end carries everything.
        val effectList =
            getEffectList(true).filter {
                it.stableUuid !in affectedIds
            }

        val changedEffectUuids = affectedIds.map { it.uuid }
        for (effectUuid in changedEffectUuids) {
            removeFromInternalLists(
                effectUuid
            )
        }
        newEffects.forEach { effect ->
            updateEffect(
                effect,
                false,
                false,
                false,
                false
            )
        }

        // Of the added effects, only TimedItem entries enter the stack here.
        otherEffects.forEach { effect ->
            if (effect is TimelineEffect) {
                registerEffect(effect, false)
            }
        }

        // get update list
        val updatedList = ArrayList<TimelineItem>(
            if (newEffects.isNotEmpty()) {
                // Updated effects replace items with the same uuid. An updated effect with no
                // match is not added.
                effectList.map { item ->
                    newEffects.find { it.uuid == item.uuid } ?: item
                }
            } else {
                effectList
            })

        // Track indices are compacted over the merged list before the one publish and save.
        applyEffectList(
            compactTimelineIndices(updatedList + otherEffects),
            true
        )

    }

    fun hasCaptions(): Boolean {
        // Items for which isEffectLockedItem holds are counted as captions.
        val find = getEffectList()
            .any { item -> isEffectLockedItem(item) }

        Log.d(TAG, "Contains captions = $find")

        return find
    }

    fun clearCaptions() {
        setShowsPlaceholder(false, false)

        // Only the captions placeholder is removed, and with showsPlaceholder off it is not
        // regenerated.
        applyEffectList(
            nonCaptionEffects,
            true,
            clearPlaceholders = false
        )

    }

    fun findVisualEffect(uri: Uri?): TimelineItem? {
        val timelineItem = getEffectList().find {
            (it as? VisualTimedEffect)?.effectUri == uri
        }
        timelineItem ?: run {
            Log.w(
                TAG,
                "Cannot find visual effect by uri = $uri",
                null
            )
        }

        return timelineItem
    }


    val captionEffects: ArrayList<TextEffect>
        get() {
            // Locked items that are not TextEffect are skipped.
            val effectList = getEffectList(true)
                .filter { isEffectLockedItem(it) }
            return effectList.mapNotNullTo(ArrayList()) { it as? TextEffect }
        }

    fun buildEffectList(
        supplement: List<TimelineItem>,
        excludePlaceholders: Boolean
    ): List<TimelineItem> {
        // The published LiveData state is the source of every timeline list read here. Before the
        // first publish this is empty. After postValue it still holds the previous list until the
        // main thread delivers the new one.
        val stacks = (effectsLiveData.value?.effects ?: emptyList()).toMutableList()
        val filtered = if (excludePlaceholders) {
            stacks.filter { item -> item !is PlaceholderEffect }
        } else {
            stacks
        }

        return filtered + supplement
    }

    fun getEffectList(excludePlaceholders: Boolean = false): List<TimelineItem> {
        return buildEffectList(emptyList(), excludePlaceholders)
    }

    /** The text effects of the timeline, placeholders left out (the captions editor matches a caption's effect among them). */
    fun textEffects(): List<TextEffect> = getEffectList(true).filterIsInstance<TextEffect>()

    /** The effects editor's name for getEffectList. */
    fun collectEffects(excludePlaceholders: Boolean): List<TimelineItem> = getEffectList(excludePlaceholders)

    /**
     * The effects editor's name for applyEffectList: initialUpdate publishes at once (setImmediately),
     * resetExport writes the session (saveChanges), as in this class's own buildEffectList-then-apply calls.
     */
    fun updateEffectList(effects: List<TimelineItem>, initialUpdate: Boolean, resetExport: Boolean = true) =
        applyEffectList(effects, initialUpdate, resetExport)

    val nonCaptionEffects: ArrayList<TimelineItem>
        get() {
            return getEffectList(true)
                .toMutableList()
                .filterTo(ArrayList()) { item -> item !is CaptionsPlaceholderEffect }
        }

    fun createSnapshot(): ExportBundle {
        // Music entries are copied into a new list, so later replacements in musicEffects do not
        // change the bundle.
        val audioTracks = musicEffects.mapTo(ArrayList()) { it.copy() }
        val uriMap = effectsStack.copy()
        val videoVolume = getVideoVolume()
        return ExportBundle(audioTracks, uriMap, videoVolume)
    }

    fun getVideoVolume(): Float {
        return project.editorEffectsParams.videoVolume
    }

    /** The voice recorder's name for getVideoVolume: the session's video volume. */
    @get:JvmName("videoVolumeValue")
    val videoVolume: Float get() = getVideoVolume()

    // The pickers' defaults as EditorViewModel reads them for the uri pre-checked when nothing is replaced: the first
    // entry of each menu (the filters and masks lists start with the none effect, the effects list with its holder's
    // none effect, the transitions list with the none transition).
    val defaultFilter: com.fenriro.sdk.core.effects.Effect get() = noneEffect
    val defaultMask: com.fenriro.sdk.core.effects.Effect get() = emptyEffect
    val fxState: EffectsHolder get() = effectsProvider
    val transitionState: EffectsRepository get() = transitionsProvider

    /**
     * Whether the project's clips carry sound (EditorViewModel.canGenerateCaptions: captions are transcribed from it):
     * the session's playlist, which saveChanges keeps to the timeline's clips, as each clip's containsAudio says.
     */
    fun hasAudio(): Boolean = project.playlist.sources.any { it.containsAudio }

    /** The editor view model's name for the export bundle (createSnapshot). */
    fun getExportData(): ExportBundle = createSnapshot()

    /** The editor view model's name for the effect stacks: visual (effects) and speed (videoEffects). */
    val registry: EffectStacks get() = EffectStacks(effectsStack)

    /**
     * The view model's names for setEffect's blur steps: the object effects to serialize (a new blur joins
     * them), the player's overlay registered without fixes, and the list published with applyEffectList.
     */
    val blurEffects: ArrayList<ObjectEffect> get() = pendingEffects

    fun addOverlay(item: TimelineEffect, fixes: Boolean) = registerEffect(item, fixes)

    /**
     * What the editor's release empties beside the stacks (EditorViewModel): the music effects, which the player plays
     * over the video (setMusicEffects), and the object effects still to be serialized.
     */
    val overlays: EffectOverlays get() = EffectOverlays(musicEffects, pendingEffects)

    /** The transitions of the timeline that saveChanges got last, which snapshotVideoStates pairs with their effects. */
    private var savedTransitions: List<TransitionData> = emptyList()

    /**
     * The transitions that carry an effect, each with the transition effect placed on it (type 8 on the visual stack, in
     * the order they were placed, as the apply-to-all places them), which a clip's removal or split keeps in its undo step.
     */
    fun snapshotVideoStates(): List<TransitionTimelineState> {
        val placed = effectsStack.visualStack.filter { (it.effect as com.fenriro.sdk.core.effects.EffectDrawable).type == 8 }
        return savedTransitions.filter { it.uri != Uri.EMPTY }.zip(placed)
    }

    /** Writes the session as it is in memory now (startTicker's task, after a volume's undo or redo), as saveChanges writes it. */
    fun saveSession() = (projectRepository as ProjectRepositoryImpl).saveSession(project)

    /**
     * The draw sheet's commit (DrawToolClickListener kind 0) under its names, as setEffect's blur steps do for a blur: the
     * drawings' bitmap store (drawEffectMapper) builds the player's effect, updateEffects registers it (addOverlay),
     * drawEffects are the object effects to serialize (pendingEffects, which a new drawing joins), and mapEffects is
     * buildEffectList (the published timeline, placeholders left out when asked, with the given items added).
     */
    @JvmField val effectFactory: EffectFactoryFragment = drawEffectMapper

    @JvmField val drawEffects: ArrayList<ObjectEffect> = pendingEffects

    fun updateEffects(item: TimelineEffect, fixes: Boolean) = registerEffect(item, fixes)

    /** The masks that publishMasks observes with videoImportObserver, as the effects sheet's close takes the observer off (EditorDismissListener kind 0). */
    val masks get() = arEffects.masks

    fun mapEffects(effects: List<TimelineItem>, excludePlaceholders: Boolean): List<TimelineItem> =
        buildEffectList(effects, excludePlaceholders)

    fun setEffects(effects: List<TimelineItem>, setImmediately: Boolean, saveChanges: Boolean = true) =
        applyEffectList(effects, setImmediately, saveChanges)

    /** The effect providers (visual, time, transitions) that the editor fragment restores saved effects from. */
    val providers: EditorEffects get() = editorEffects_

    /** The editor view model's load-by-type names for the menus this class publishes, each with the pre-checked uri. */
    fun loadFilters(checked: Uri?) = publishColorEffects(checked)

    fun loadFx(checked: Uri?) = publishEffectMenu(checked)

    fun loadMasks(checked: Uri?) = publishMasks(checked ?: Uri.EMPTY)

    fun loadTransitions(checked: Uri?) = publishTransitions(checked)

    /**
     * The timeline's state as the editor view model's selection mediator takes it (EditorObserver kind 1 reads a
     * TimelineState): each state that applyEffectList publishes, in TimelineState's form, which holds the same four
     * fields (the items, the track count, the frame ranges, the stack). The view model's clear sets it to null.
     */
    val previewLive = MediatorLiveData<TimelineState?>().apply {
        addSource(effectsLiveData) { state ->
            value = state?.let { TimelineState(it.effects, it.trackCount, it.timeline, it.stack) }
        }
    }

    /**
     * Whether the session's saved effects are restored into this manager (prepareHeavyEffects sets it once the
     * objects and sound waves are loaded); the editor view model's clear of a closed session sets it back.
     */
    var initialized = false

    /**
     * The session that applyEffectList and saveChanges write, under the name the editor view model's clear resets it
     * by (to session.EmptyEffects, the empty session), so that a closed project's clips and effects are not written
     * into the next one.
     */
    var effectsState: EditorSessionV2
        get() = project
        set(value) {
            project = value
        }

    /**
     * The editor view model's name for removeEffect (removeSelectedItem), with its three arguments: the item, whether
     * it is removed to be replaced, and whether the tracks' indices are compacted after it.
     */
    fun deleteEffect(effect: TimelineItem, fromReplace: Boolean, recalculateTimelineIndex: Boolean) =
        removeEffect(effect, fromReplace, recalculateTimelineIndex)

    /** The speed effect bound to a clip, removed (list, stacks and selection) before a new one is applied. */
    fun removeVideoEffect(effect: TimelineItem) = removeEffect(effect)

    /**
     * The editor view model's name for applying a clip's speed (its speed sheet, the speed's undo and redo):
     * setSelectedEffect with the speed's placement, the speed entry it replaces and the clip's uuid, which the
     * speed entry keeps (TimelineEffects.createTimedEffect, code 2002).
     */
    fun applySpeedEffect(
        effect: com.fenriro.sdk.core.effects.Effect,
        placement: ClipTiming,
        previewSize: Size,
        replaced: TimelineItem?,
        save: Boolean,
        clipUuid: ParcelUuid?,
    ) = setSelectedEffect(effect, placement, previewSize, replaced, save, clipUuid)

    /**
     * The effects sheet's name for placing the checked effect (EffectsEditorCallback: the placement that the timeline
     * made for it, the item it goes to, saved, no clip uuid): setSelectedEffect, which takes the same arguments.
     */
    fun addEffect(
        effect: com.fenriro.sdk.core.effects.Effect,
        placement: ClipTiming,
        previewSize: Size,
        target: TimelineItem?,
        save: Boolean,
        clipUuid: ParcelUuid?,
    ) = setSelectedEffect(effect, placement, previewSize, target, save, clipUuid)

    /**
     * The voice-over's names (EditorActionHandler kind 2, as a recording starts): the new voice clip goes into the music list
     * first (addOrReplaceMusicEffect), since the publish that follows serializes musicEffects, as addAudioTrackNoSoundWave
     * does; toTimelineEffects is buildEffectList (the published timeline, placeholders left out when asked, with the given
     * items added) and applyEffects is applyEffectList's two-argument form.
     */
    fun addEffect(effect: EditorMusicEffect) = addOrReplaceMusicEffect(effect)

    fun toTimelineEffects(effects: List<TimelineItem>, excludePlaceholders: Boolean): List<TimelineItem> =
        buildEffectList(effects, excludePlaceholders)

    fun applyEffects(effects: List<TimelineItem>, setImmediately: Boolean) = applyEffectList(effects, setImmediately)

    /**
     * The captions' undo and redo (CaptionsUndoRedoHandler 0, 1 and 3): the saved caption effects back on the timeline,
     * as the captions' own undoable step applies them (TextEffectController.dispatchEffects: updateCaptions, adding the
     * missing ones).
     */
    fun applyEffects(effects: List<TimelineItem>) = updateCaptions(effects, true)

    /** The generated captions' redo (CaptionsUndoRedoHandler 2): addCaptions. */
    fun applyCaptions(captions: List<TextEffect>) = addCaptions(captions)

    /** The voice-over clips on the timeline, whose rows a new recording's row must avoid (TimelineEffects.nextVoiceIndex). */
    fun voiceEffects(excludePlaceholders: Boolean): List<TimelineItem> =
        getEffectList(excludePlaceholders).filter { it is EditorMusicEffect && it.type == MusicEffectType.VOICE }

    @Suppress("UNCHECKED_CAST")
    suspend fun refreshEffectPreview(uuid: ParcelUuid, uri: Uri?, key: String?) {
        // The preview refresh runs on Dispatchers.IO, and callers suspend until it finishes.
        withContext(
            Dispatchers.IO,
            androidx.lifecycle.SharedSuspendLambda(uuid, key, this, uri, 14) as suspend CoroutineScope.() -> Unit
        )
    }

    fun publishColorEffects(selected: Uri?) {
        Log.d(TAG, "notifyColorEffectsChanges checked = $selected")
        val colorEffects =
            arEffects.colorEffects.value?.map { sampleRate ->
                val parsedUri = try {
                    sampleRate.arEffect.uri.toUri()
                } catch (e: Throwable) {
                    Uri.EMPTY
                }
                if (parsedUri == Uri.EMPTY) {
                    null
                } else {
                    sampleRate.arEffect.run {
                        com.fenriro.sdk.core.effects.Effect(
                            name, typeId, uri, parsedUri,
                            preview?.toUri()
                        )
                    }
                }
            }
                .orEmpty()
                .filterNotNull()
        val message =
            (listOf(noneEffect) + colorEffects)

        val name = context.getString(R.string.menu_item_filter)
        val bundle =
            CheckableEffectsBundle(
                markSelectedEffects(message, selected),
                name,
                findVisualEffect(selected)
            )


        menuLiveData.value = bundle
    }

    fun publishMasks(selected: Uri) {
        val observer = videoImportObserver
        observer.selectedUri = selected
        val masks = arEffects.masks
        // The first call only attaches the observer, with selectedUri already set on it, and
        // leaves the menu as is. Later calls rebuild the menu from its current entries.
        if (!masks.hasObservers()) {
            masks.observeForever(observer)
            return
        }

        val timeline = menuLiveData
        val effects =
            timeline.value?.effects?.map { it.effect } ?: listOf()
        val name = context.getString(R.string.menu_item_masks)
        val bundle = CheckableEffectsBundle(
            markSelectedEffects(effects, selected),
            name,
            findVisualEffect(selected)
        )
        timeline.value = bundle
    }

    fun publishTransitions(selected: Uri?) {
        val name = context.getString(R.string.menu_item_transitions)
        val message =
            transitionsProvider.transitions.value?.map {
                com.fenriro.sdk.core.effects.CheckableEffect(
                    it,
                    it.effectUri == selected,
                    false
                )
            } ?: emptyList()

        val bundle = CheckableEffectsBundle(
            message,
            name,
            getEffectList(true)
                .find {
                    (it as? VisualTimedEffect)?.effectUri == selected
                })
        menuLiveData.value = bundle
    }

    fun publishEffectMenu(selected: Uri?) {
        val name = context.getString(R.string.menu_item_effects)
        val message =
            effectsProvider.effects.value?.map {
                com.fenriro.sdk.core.effects.CheckableEffect(
                    it,
                    it.previewUri == selected,
                    false
                )
            } ?: emptyList()

        val bundle = CheckableEffectsBundle(
            message,
            name,
            findVisualEffect(selected)
        )
        menuLiveData.value = bundle
    }

    companion object {
        /**
         * updateEffect and removeEffect with their defaults, as the editor's Java undo and redo steps call them
         * (EditorLambda2, TextEffectRedoLambda): the arguments that such a call leaves out take their defaults.
         */
        @JvmStatic
        fun updateEffect(manager: EditorEffectsManager, effect: TimelineItem, defaults: Int) = manager.updateEffect(effect)

        @JvmStatic
        fun removeEffect(manager: EditorEffectsManager, effect: TimelineItem, defaults: Int) = manager.removeEffect(effect)

        /**
         * The timeline's items with the defaults left out in the same way (the captions restart, RestartCaptionsLambda, reads
         * them to find where the new captions' track goes): getEffectList, placeholders left out when asked.
         */
        @JvmStatic
        fun sortedItems(manager: EditorEffectsManager, excludePlaceholders: Boolean, defaults: Int) =
            manager.getEffectList(excludePlaceholders)

        /** The same list under the name the board's grouped move reads it by (EditorEffectCallback): sortedItems. */
        @JvmStatic
        fun getItems(manager: EditorEffectsManager, excludePlaceholders: Boolean, defaults: Int) =
            sortedItems(manager, excludePlaceholders, defaults)

        /**
         * updateEffect as the board's Java steps call it with the defaults mask (EditorEffectCallback: the adjusted
         * effect, mask 30, and the moved one, mask 26): select is the value given (the moved effect is selected only
         * while no sheet is shown) unless the mask's bit 2 leaves it at its default; the other arguments take theirs.
         */
        @JvmStatic
        fun applyEffectUpdate(manager: EditorEffectsManager, effect: TimelineItem, select: Boolean, defaults: Int) =
            manager.updateEffect(effect, select = if (defaults and 4 != 0) true else select)

        /**
         * applyEffectList as the draw sheet's Java commit calls it with the defaults mask (DrawToolClickListener, mask
         * 12): saveChanges (bit 2) and clearPlaceholders (bit 3) take their defaults where the mask sets their bits.
         */
        @JvmStatic
        fun updateTimeline(
            manager: EditorEffectsManager,
            effects: List<TimelineItem>,
            setImmediately: Boolean,
            saveChanges: Boolean,
            clearPlaceholders: Boolean,
            defaults: Int
        ) = manager.applyEffectList(
            effects,
            setImmediately,
            if (defaults and 4 != 0) true else saveChanges,
            if (defaults and 8 != 0) false else clearPlaceholders
        )
    }
}
