package app.editor6

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelUuid
import app.torridex.SerializableBlurEffect
import com.fenriro.sdk.core.effects.PlacedEffect
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import effects2.TimelineEffect
import java.util.ArrayList
import java.util.Stack
import kotlinx.coroutines.flow.MutableStateFlow
import picker.EffectPickerSession
import app.editor9.TimeLineEntryPosition as TimelineColorRange

// The view model's members under the names that the effects' reload (SyncEffectsLambda) reads.

/** The editor's load state: the player status, which the reload marks LOADED. */
typealias EditorLoadState = EditorStatus

internal val EditorV1ViewModel.stateHolder: MutableStateFlow<EditorStatus> get() = playerStatus

/** The picker's session: the reload empties its current stack and pushes the reloaded effects of its type. */
internal val EditorV1ViewModel.effectStack: EffectPickerSession? get() = pickerSession
internal val EffectPickerSession.stackType: Int get() = effectType
internal val EffectPickerSession.stack: Stack<PlacedEffect> get() = items
internal fun EffectPickerSession.clear() = items.clear()

/** The coloured ranges that each restored effect pushes (restoreTimedEffect): emptied before a reload. */
internal val EditorV1ViewModel.effectCache: Stack<ArrayList<TimelineColorRange>> get() = visualEffectMarks
internal val EditorV1ViewModel.thumbCache: Stack<ArrayList<TimelineColorRange>> get() = timeEffectMarks
internal val EditorV1ViewModel.stickerCache: Stack<ArrayList<TimelineColorRange>> get() = maskEffectMarks

internal fun EditorV1ViewModel.buildTimelineItem(effect: SerializableTimedEffect): TimelineEffect? =
    EditorV1ViewModel.buildTimelineItem(this, effect)

/** A restored sticker that isn't hi-res yet gets its full content as the editor's sticker load does (kind 0). */
internal suspend fun EditorV1ViewModel.loadHiResSticker(uri: Uri, hiResUrl: String, uuid: ParcelUuid) =
    EditorLoadCoroutine(this, uri, hiResUrl, uuid, 0)()

/** A saved blur's image, from the file that its serialization wrote (bitmapUri); null when it can't be read. */
internal fun EditorV1ViewModel.createBlurredBitmap(effect: SerializableBlurEffect): Bitmap? =
    BitmapFactory.decodeFile(effect.bitmapUri.path)

/** An object effect's drawn corners from its box, scale and rotation, as the view model's restore sets them: applyTransform. */
internal fun app.util3.AppUtils.Companion.applyRotatedScaledRect(
    quad: com.fenriro.sdk.core.effects.QuadRenderParams, x: Float, y: Float, width: Float, height: Float, scale: Float, rotation: Float,
    matrix: android.graphics.Matrix,
) = app.coordinates.applyTransform(quad, x, y, width, height, scale, rotation, matrix)

/** A saved session's music back as the editor's music effects: EditorUtils' conversion over the editor's effects. */
internal fun app.decoder.EditorUtils.Companion.toEditorMusicEffects(
    musics: List<com.fenriro.sdk.veui.data.session.SerializableMusicEffect>,
    registry: EffectEntries,
) = toSerializableMusicEffects(musics, registry.effects)
