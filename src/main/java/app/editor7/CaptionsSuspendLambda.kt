/*
 * Runs as a coroutine block whose work depends on mode. Mode 0 deletes the editor's last caption
 * files, those matched by CaptionFileFilter(29), through the effects manager's caption store; any
 * other mode does nothing.
 */
package app.editor7

import editor.EditorViewModel
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.captions.CaptionFilesStore
import app.files.CaptionFileFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CaptionsSuspendLambda(
    private val mode: Int,
    private val viewModel: EditorViewModel,
) : suspend (CoroutineScope) -> Unit {

    /** The form the editor's captions preparation creates it in (LoadPageContinuation): the continuation slot stays unused. */
    constructor(mode: Int, continuation: kotlin.coroutines.Continuation<*>?, viewModel: EditorViewModel) : this(mode, viewModel)

    /**
     * The scope parameter goes unused; the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val effectsManager = viewModel.effectsManager
                Log.d("VEV2EffectsManager", "Clear last caption files")
                (effectsManager.captionFiles as CaptionFilesStore).deleteFiles(CaptionFileFilter(29))
            }

        }
    }
}
