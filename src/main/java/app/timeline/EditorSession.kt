package app.timeline

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelUuid
import android.util.Size
import android.view.SurfaceHolder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.blur3.BlurProvider
import app.config.ObjectEditorConfig
import app.core.FileCache
import app.dialog.AlertDialogHelper
import app.editor3.BaseEffectEditor
import app.editor4.ThumbParams
import app.editor9.AspectRatioDefaults
import app.editor9.BaseEffectsManager
import app.editor9.CaptionsResult
import app.editor9.ColorEditState
import app.editor9.EditorEffectsRepository
import app.editor9.TextEditState
import app.editor9.ThumbnailCache
import app.effects.gl.EffectsRendererFactory
import app.effects6.EditorVideoScaleType
import app.effects6.VideoPlayerPool
import app.effects7.AspectRatioProvider
import app.effects7.Vibrator2
import app.gallery3.DurationFormatter
import app.parcel.base.ClipFactory
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue
import app.torridex.TimelineEffect
import app.utils.CommonUtils
import com.circliva.circliva.R
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.fenriro.sdk.veui.domain.effects.a_2
import config.EffectConfig
import effects2.TimelineItem
import effects3.BlurEffect
import effects3.ObjectEffect
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * The blur editor behind TimelineEditorFragment. Its blur effects live in the repository's object
 * effects; the clips mirror them, and the first list seen in prepare is the one a reset returns to.
 */
class EditorSession(
    playerPool: VideoPlayerPool,
    rendererFactory: EffectsRendererFactory,
    @JvmField val effectsRepository: EditorEffectsRepository,
    clipFactory: ClipFactory,
    vibrator: Vibrator2,
    durationFormatter: DurationFormatter,
    timelineEffect: TimelineEffect,
    effectConfig: EffectConfig,
    scaleType: EditorVideoScaleType,
    aspectProvider: AspectRatioProvider,
    aspectDefaults: AspectRatioDefaults,
    val objectEditorConfig: ObjectEditorConfig,
    val alertDialogHelper: AlertDialogHelper,
    @JvmField val blurConfig: BlurProvider,
    thumbnailCache: ThumbnailCache,
    val fileCache: FileCache,
) : BaseEffectEditor<ObjectEffect>(
    playerPool,
    rendererFactory,
    effectsRepository,
    timelineEffect,
    clipFactory,
    vibrator,
    durationFormatter,
    effectConfig,
    scaleType,
    aspectProvider,
    aspectDefaults,
    thumbnailCache
) {

    /**
     * The effect to select once prepare has loaded the effects, or null.
     */
    var parcelUuid: ParcelUuid? = null

    @JvmField
    var timelineCount: Int = INITIAL_TIMELINE_COUNT

    /**
     * The effects as prepare found them; a reset brings them back.
     */
    var initialClips: List<ObjectEffect> = emptyList()

    val resetEffectsEvent = MutableLiveData<ConsumableValue<Boolean>>()

    /**
     * The effects as the editor received them (initialClips); done deletes the files of those it no longer holds.
     */
    val shownItems: Set<ObjectEffect> get() = initialClips.toSet()

    val selectedEffect: ObjectEffect? get() = getSelectedClip()

    /** How often the timeline's mute control was toggled (ChannelHandler kind 17's setMuted counts each call). */
    @JvmField
    var muteToggleCount = 0

    /** The timeline that the blur effects are placed on (ChannelHandler kind 17 checks it before it reads the time or an action). */
    val timeline: TimelineEffect = timelineEffect

    /** The aspect settings that the timeline's aspect ratio is read from (ChannelHandler kind 17's getAspectRatio checks them). */
    val aspectSettings: AspectRatioDefaults = aspectDefaults

    /** The timeline's action events: code 2 each time its action changes (ChannelHandler kind 17's onActionChanged). */
    val events = kotlinx.coroutines.flow.MutableSharedFlow<Long>(extraBufferCapacity = 1)

    /** The timeline's tone tracks, which a mute rewrites (ChannelHandler kind 17's setMuted); the blur editor adds none. */
    val toneTracks = ArrayList<effects3.ToneTrack>()

    /** Puts [tracks] in place of the tone tracks ([notify]: the change is a new state of the timeline, which redraws). */
    fun setToneTracks(tracks: List<effects3.ToneTrack>, notify: Boolean) {
        toneTracks.clear()
        toneTracks.addAll(tracks)
        if (notify) events.tryEmit(2L)
    }

    /** The formatter of the timeline's time labels (ChannelHandler kind 17's formatTime). */
    @JvmField
    val timeFormat: DurationFormatter = durationFormatter

    /** A change of the timeline's thumb size: the thumbnails of the clips that prepare took are made again at it (ChannelHandler kind 17). */
    fun applyTrim(context: Context, params: ThumbParams) = generateThumbs(context, params, items)

    override fun prepare(surface: SurfaceHolder, clips: List<VideoRecordRange>) {
        super.prepare(surface, clips)
        initialClips = effectsRepository.textEffects.toList()
        // Listed as the object editor's prepare loads its effects: Main, not Main.immediate, runs this after the
        // fragment's lifecycle steps.
        viewModelScope.launch(Dispatchers.Main) {
            refreshEffects()
            getClips().firstOrNull { it.uuid == parcelUuid }?.let { selectEffect(it) }
        }
    }

    fun currentItems(): Set<ObjectEffect> = getClips().toSet()

    fun onItemRemoved(item: ObjectEffect) = deleteClipFiles(item)

    fun activeLayers(): Set<ObjectEffect> = currentItems()

    val requestedLayers: List<ObjectEffect> get() = initialClips

    fun removeLayer(effect: ObjectEffect) {
        effectsRepository.removeEffect(effect.uuid.uuid)
        if (shouldDeleteClip(effect)) {
            deleteClipFiles(effect)
        }
        refreshEffects()
    }

    fun addLayer(effect: ObjectEffect) {
        val effects = effectsRepository.textEffects
        effects.removeAll { it.uuid == effect.uuid }
        effects.add(effect)
        refreshEffects()
    }

    /**
     * Reloads the clips from the repository's object effects.
     */
    fun refreshEffects() {
        updateClips(effectsRepository.textEffects.toList(), false)
    }

    /**
     * True when an effect fits at the playhead; otherwise the reason is posted to errorData.
     */
    fun canAddEffect(): Boolean = checkCurrentClip()

    /**
     * Adds a blur of the given shape at the playhead, centred on the surface, on the best free
     * track (a new one when none is free), lasting the default duration or up to the next effect
     * or the end of the video.
     */
    fun addEffect(type: ShapeType, context: Context) {
        val start = (timelineIndexData.value ?: 0).toLong()
        val clips = getClips()
        val track = findBestTrack(start, MIN_EFFECT_DURATION_MS, clips) ?: timelineCount++
        val duration = distanceToNextClip(start, track, min(DEFAULT_EFFECT_DURATION_MS, currentTimeSec - start))
        val size = surfaceSize()
        val side = min(size.width, size.height) / 2f
        val params = ObjectEffectCoordinatesParams((size.width - side) / 2f, (size.height - side) / 2f, side, side, 1f, 0f)
        val mask = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        CommonUtils.drawShapeMask(mask, params, type)
        val title = context.getString(
            if (type is a_2) R.string.action_add_blur_effect_circle else R.string.action_add_blur_effect_square
        )
        val effect = BlurEffect(
            ParcelUuid(UUID.randomUUID()), start, duration, track, params, System.currentTimeMillis(), true,
            title, clips.count { it is BlurEffect } + 1, type, mask, blurConfig.squareSize
        )
        effectsRepository.textEffects.add(effect)
        refreshEffects()
        selectEffect(effect)
    }

    fun selectEffect(effect: TimelineItem) {
        getClips().forEach { if (it is BlurEffect) it.selected = it.uuid == effect.uuid }
        selectClip(effect as ObjectEffect)
    }

    override fun clearSelection() {
        super.clearSelection()
        getClips().forEach { if (it is BlurEffect) it.selected = false }
    }

    /**
     * Replaces the effect with the same uuid in the repository and in the clips.
     */
    fun updateEffect(effect: ObjectEffect) {
        val effects = effectsRepository.textEffects
        val index = effects.indexOfFirst { it.uuid == effect.uuid }
        if (index >= 0) {
            effects[index] = effect
        }
        replaceClip(effect)
    }

    fun updateCoordinates(uuid: ParcelUuid, params: ObjectEffectCoordinatesParams?) {
        val effect = getClips().firstOrNull { it.uuid == uuid } ?: return
        if (params != null) {
            BaseEffectsManager.applyParams(effect, params)?.let { updateEffect(it) }
        }
    }

    fun surfaceSize(): Size = getPreviewSize()

    override fun applyClip(clip: ObjectEffect) {
        selectEffect(clip)
    }

    /**
     * Files belong to effects added in this editor only.
     */
    override fun shouldDeleteClip(clip: ObjectEffect): Boolean = clip !in initialClips

    /**
     * Moves each blur effect's track down by targetIndex; other effects keep theirs.
     */
    override fun rearrangeClips(targetIndex: Int, clips: List<ObjectEffect>): List<ObjectEffect> =
        clips.map { if (it is BlurEffect) it.copy(timelineIndex = it.timelineIndex - targetIndex) else it }

    override fun clipCount(): Int = timelineCount

    /**
     * TextEditState when less than the minimum duration is left after the playhead, ColorEditState
     * when no track is free and no more may be opened, else null.
     */
    override fun findCurrentClip(): CaptionsResult? {
        val position = (timelineIndexData.value ?: 0).toLong()
        return when {
            currentTimeSec - position < MIN_EFFECT_DURATION_MS -> TextEditState.INSTANCE
            timelineCount >= MAX_TIMELINE_COUNT &&
                findBestTrack(position, MIN_EFFECT_DURATION_MS, getClips()) == null -> ColorEditState.INSTANCE
            else -> null
        }
    }

    companion object {
        // The values ObjectEditorConfig lists: initial and most timelines, default and least duration.
        private const val INITIAL_TIMELINE_COUNT = 2
        private const val MAX_TIMELINE_COUNT = 4
        private const val DEFAULT_EFFECT_DURATION_MS = 3000L
        private const val MIN_EFFECT_DURATION_MS = 100L
    }
}
