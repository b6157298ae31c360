package app.editor9

import android.graphics.RectF
import app.core.CropMode
import app.core.VideoDrawParams
import app.effects7.AspectRatioProvider
import app.gallery3.CheckableData
import app.parcel.base.ClipFactory
import app.parcel.base.VideoRecordRange
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import aspects.AspectSource
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.data.EditorAspectSource
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import config.EffectConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The crop screen's aspects and crop view settings: the aspects that it offers (the video's own one, as a custom
 * aspect, in the place of the source's original one), which of them is checked, and the settings that the crop view
 * takes for it (its ratio, whether dragging keeps it, the rect it starts from and the frame's size at the editor's
 * resolution). The video's own aspect is the provider's default one.
 */
class CropRepository(
    aspectRatioProvider: AspectRatioProvider,
    aspectSource: AspectSource,
    private val effectConfig: EffectConfig,
    private val clipFactory: ClipFactory
) {

    /** The video's own aspect, which the crop screen offers as its custom aspect (the reset applies it). */
    val customAspect: EditorAspectSettings.Custom = EditorAspectSettings.Custom(aspectRatioProvider.createAspectRatio())

    private val aspectItems: MutableLiveData<List<CheckableData<AspectSettings>>> = MutableLiveData(
        (listOf<AspectSettings>(customAspect) + (aspectSource as EditorAspectSource).aspectsData().allAspects.filter { it !is EditorAspectSettings.Original })
            .map { CheckableData(it, false) }
    )

    /** The offered aspects, the one last applied checked (none before the first). */
    val aspectItemsLiveData: LiveData<List<CheckableData<AspectSettings>>> get() = aspectItems

    /** The offered aspects under the name the crop screen's save step reads them by. */
    val aspectSettingsLive: LiveData<List<CheckableData<AspectSettings>>> get() = aspectItems

    private val cropSettings: MutableStateFlow<CropSettings?> = MutableStateFlow(null)

    /** The crop view's settings for the applied aspect; null before one is applied. */
    val stateFlow: StateFlow<CropSettings?> get() = cropSettings

    /** The whole frame, normalized: a crop to it leaves the video as it is. */
    val fullCrop: RectF get() = RectF(0f, 0f, 1f, 1f)

    /** The rect the crop view last started from: the one applied with the settings, or the whole frame. */
    var initialRect: RectF = fullCrop
        private set

    /** The rotation that a saved crop gives the video. */
    var rotation: Rotation = Rotation.ROTATION_0

    /** The angle in degrees that the crop view shows the video turned by: the rotation's. */
    val visualRotation: Int get() = rotation.angle

    /** The custom aspect among the offered ones, or null when none is offered. */
    fun findCustom(): EditorAspectSettings.Custom? =
        aspectItems.value?.firstNotNullOfOrNull { it.data as? EditorAspectSettings.Custom }

    /**
     * Checks settings among the offered aspects and gives the crop view its settings: the ratio of custom when
     * one is given (else of settings) as the frame size that the editor's resolution gives it, e.g. 16/9 at 720
     * gives 1280 by 720; a custom or free aspect lets dragging change the ratio; rect, or the whole frame, is where
     * the crop starts.
     */
    fun applySettings(settings: AspectSettings, custom: EditorAspectSettings.Custom?, rect: RectF?) {
        aspectItems.value = aspectItems.value.orEmpty().map { CheckableData(it.data, it.data == settings) }
        initialRect = rect ?: fullCrop
        val ratio = clipFactory.resolveSize(effectConfig.resolution, (custom ?: settings).aspectRatio)
        val keepAspect = settings !is EditorAspectSettings.Custom && settings !is EditorAspectSettings.Free
        cropSettings.value = CropSettings(
            ratio.width,
            ratio.height,
            keepAspect,
            RectF(initialRect),
            clipFactory.resolveSize(effectConfig.resolution, customAspect.aspectRatio)
        )
    }

    companion object {

        /** The range drawn cropped to rect (normalized to the frame), which its player takes as its draw params. */
        @JvmStatic
        fun withCrop(range: VideoRecordRange, rect: RectF): VideoRecordRange =
            range.copy(drawParams = VideoDrawParams(CropMode.CROP, rect))
    }
}
