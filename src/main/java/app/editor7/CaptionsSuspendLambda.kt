package app.editor7

import editor.EditorViewModel
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.captions.CaptionFilesStore
import app.files.CaptionFileFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Mode 0 deletes the caption files that match the filter. Any other mode loads the project's
 * captions.
 */
class CaptionsSuspendLambda(
    private val mode: Int,
    private val viewModel: EditorViewModel,
) : suspend (CoroutineScope) -> Unit {

    /** The form the editor's captions preparation creates it in (LoadPageContinuation): the continuation slot stays unused. */
    constructor(mode: Int, continuation: kotlin.coroutines.Continuation<*>?, viewModel: EditorViewModel) : this(mode, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val effectsManager = viewModel.effectsManager
                Log.d("VEV2EffectsManager", "Clear last caption files")
                (effectsManager.captionFiles as CaptionFilesStore).deleteFiles(CaptionFileFilter(29))
            }

            else -> {
                val hasAppliedCaptions = viewModel.hasAppliedCaptions()
                val captions = viewModel.projectState.project.captionsData?.config?.captions
                listOf("CaptionsVEV2", "VEV2VM")
                captions.toString()
                // Captions are loaded only once and only when the project has them
                if (captions != null && !hasAppliedCaptions) {
                    // Loading is flagged and loaded is cleared before the captions are applied and
                    // the loading job is launched.
                    viewModel.captionsLoading = true
                    viewModel.captionsLoaded = false
                    listOf("CaptionsVEV2", "VEV2VM")
                    viewModel.applyCaptions(captions)
                    viewModel.captionsJob = viewModel.viewModelScope.launch(block = EditorCoroutine(1, viewModel))
                } else {
                    // When there is nothing to load, or the captions are already applied,
                    // completion is signalled at once.
                    viewModel.captionsFinished.i(true)
                }
            }
        }
    }
}
