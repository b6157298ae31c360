package app.editor7

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.captions3.CaptionsProcessor
import editor.EditorViewModel
import editor.TextEditState
import font.TextMireFen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The names under which the editor fragment (EditorFragment) reads its view model and its text styles, and runs its jobs.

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
 * The appearance of a restyled text (onTextStyleSelected): the font (its index among the styled fonts and its name)
 * and the style preset change; the measured width and height go with the re-rendered bitmap, which is the text's
 * size here (TextMireFen holds no size).
 */
fun TextMireFen.copy(width: Int, height: Int, fontIndex: Int, fontId: String, presetId: Long): TextMireFen =
    copy(fontIndex = fontIndex, fontName = fontId, textStyleId = presetId)
