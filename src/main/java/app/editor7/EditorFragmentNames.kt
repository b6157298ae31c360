package app.editor7

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.captions3.CaptionsProcessor
import app.editor.ui.PlayerStateHelper
import app.editor9.EditorEffectsManager
import app.editor9.TextEffectRepository
import app.gallery3.CheckableData
import app.video.FrameRanges
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import app.torridex.SerializableEditorEffects
import editor.EditorViewModel
import editor.TextEditState
import effects2.TimelineEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import effects3.ObjectEffect
import effects3.TextEffect
import font.FontEntry
import font.TextMireFen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The names under which the editor fragment (EditorFragment) reads its view model, its clip order and its jobs.

/**
 * What the clip-order sheet shows, as the fragment reads it back when the sheet closes (onReorderClosed): the view
 * model's loadingLive, on which EditorTimelineCallbacks.selectEffect posts the sheet's DragDropEvent.
 */
val EditorViewModel.reorderItems: LiveData<Any?> get() = loadingLive

/** The clip-order sheet's state (onReorderClosed reads its items): the DragDropEvent posted as the sheet opens. */
typealias ReorderState = DragDropEvent

/** A row of the clip-order sheet (media.ReorderItem, a CheckableData of its clip): the clip it holds. */
val CheckableData<*>.value: Any? get() = data

/**
 * Whether the keyboard is up (EditorEventCallback kind 14 shows or hides it with the controls): while a text is
 * being edited (the TextEditState that onResume brings the keyboard back for), fed by the view model's edit state.
 */
val EditorViewModel.keyboardState: LiveData<Boolean> get() = editStateLive.map { it is TextEditState }

/**
 * Whether the captions that requestCaptions asks for are still to be made (the captions sheet then opens at the
 * bottom, its EXTRA_PREFER_BOTTOM_POSITION): the processor holds no finished transcription (isReady) yet.
 */
fun CaptionsProcessor.isPendingGeneration(): Boolean = !isReady()

/**
 * Runs [block] in the view's scope each time the view's lifecycle reaches [state], cancelled when it leaves it
 * (EditorFragment's two RESUMED collections, ResumedStateTask).
 */
fun EditorFragment.launchOnState(state: Lifecycle.State, block: suspend (CoroutineScope) -> Unit): Job {
    val owner = viewLifecycleOwner
    return owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(state) { block(this) }
    }
}

/**
 * A text's style as the fragment's restyle reads and writes it (onTextStyleSelected, onTextStyleClosed): its
 * appearance (TextMireFen), whose preset is its textStyleId (0: none) and whose font is the font's name, the id by
 * which the text controller's font lists hold it (getColorHex gives a font's name).
 */
val TextEffect.style: TextMireFen get() = appearanceParams
val TextMireFen.presetId: Long get() = textStyleId
val TextMireFen.fontId: String get() = fontName
val FontEntry.id: String get() = name

/** The text with another appearance and its bitmap rendered anew (the restyle's result). */
fun TextEffect.copy(style: TextMireFen, bitmap: Bitmap): TextEffect = copy(appearanceParams = style, bitmap = bitmap)

/**
 * What the preview player is prepared with from the session (EditorFragment, after the surface is attached): the
 * session's video volume, which the player plays the clips at (setVideoVolume, as the view model's volume change sets it).
 */
val SerializableEditorEffects.playerSettings: Float get() = videoVolume
fun PlayerStateHelper.prepare(videoVolume: Float) = setVideoVolume(videoVolume)

/** Where the fragment puts the session's saved music effects (mapSaved): the effects manager's music tracks. */
val EditorEffectsManager.savedEffects: ArrayList<EditorMusicEffect> get() = musicEffects

// A text made or changed in the text editor (onTextEditingDone) goes in as the effects manager's setEffect puts one:
// its layer in the effects' stack and the text among the objects that the session saves.

/** The text's layer over its time in the given frame ranges (its bitmap at its coordinates): buildLayer. */
fun TextEffectRepository.toTimelineItem(effect: TextEffect, frameRanges: FrameRanges): VisualTimedEffect =
    buildLayer(effect, frameRanges)

/** Puts a layer in the effects' stack; [replace] drops the entry of the same uuid first: registerEffect. */
fun EditorEffectsManager.addTimelineItem(item: TimelineEffect, replace: Boolean) = registerEffect(item, replace)

/** The objects (texts, stickers, drawings, blurs) that the session saves: pendingEffects. */
val EditorEffectsManager.textEffects: ArrayList<ObjectEffect> get() = pendingEffects

/** The published timeline with the given items added, placeholders left out when asked: buildEffectList. */
fun EditorEffectsManager.toTimelineItems(effects: List<TimelineItem>, excludePlaceholders: Boolean): List<TimelineItem> =
    buildEffectList(effects, excludePlaceholders)

/**
 * The appearance of a restyled text (onTextStyleSelected): the font (its index among the styled fonts and its name)
 * and the style preset change; the measured width and height go with the re-rendered bitmap, which is the text's
 * size here (TextMireFen holds no size).
 */
fun TextMireFen.copy(width: Int, height: Int, fontIndex: Int, fontId: String, presetId: Long): TextMireFen =
    copy(fontIndex = fontIndex, fontName = fontId, textStyleId = presetId)

// A restored transition (the session restore's second load): the drawable it shows and the clips it joins, the
// clip indices of its start and its end.
val VisualTimedEffect.drawable: com.fenriro.sdk.core.effects.PlacedEffect get() = effect
val VisualTimedEffect.startVideoIndex: Int get() = startRange.index
val VisualTimedEffect.endVideoIndex: Int get() = endRange.index
