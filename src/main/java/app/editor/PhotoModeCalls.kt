package app.editor

import androidx.lifecycle.MutableLiveData
import app.editor5.PhotoEditorViewModel
import app.mirefen.EditorCategory
import app.player2.EffectPlayerHost

// The photo editor's calls in EditorSuspendLambda kind 9, under the names the view model and player hold.

/** Selects [mode] as the photo editor's category, as showAdjustments does. */
fun PhotoEditorViewModel.setMode(mode: EditorCategory) {
    selectedCategory.value = mode
}

/** The render mode the photo player is logged under: 1 loop mode, 2 manual mode. */
fun EffectPlayerHost.setRepeatMode(mode: Int) = setRenderMode(mode)

/** Posts a busy flag (isBusy, the progress events) as its value. */
fun MutableLiveData<Any?>.setState(state: Boolean) = setValue(state)
