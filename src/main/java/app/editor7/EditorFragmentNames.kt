package app.editor7

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.captions3.CaptionsProcessor
import app.gallery3.CheckableData
import editor.EditorViewModel
import editor.TextEditState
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
