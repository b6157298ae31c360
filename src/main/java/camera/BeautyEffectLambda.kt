/*
 * Runs one of three suspend blocks chosen by mode, casting the shared view model to the type that
 * block needs, so a mode paired with the wrong view model fails with ClassCastException. Mode 0
 * applies or cancels the cached beauty effect on the camera's AR effect manager. Mode 1 restarts
 * captions from the first one and uploads audio again. Any other mode updates the template preview
 * state flow in one or two steps. The enabled flag changes what each block does.
 */
package camera

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.stories.BaseViewModel
import app.captions4.CaptionsProcessor
import editor2.TemplatePreviewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Coroutine blocks of several view models; [mode] selects the block that runs. */
internal class BeautyEffectLambda(
    private val mode: Int,
    private val viewModel: BaseViewModel,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val effectHandler = (viewModel as CameraViewModel).arEffectManager
                if (enabled) {
                    Log.d("CameraAREffectHandler", "applyBeauty")
                    val sessionId = effectHandler.sessionId
                    // The cached effect runs only when the session id is present and not blank and
                    // no background effect is applied. A null cached effect does nothing.
                    if (!(sessionId == null || sessionId.isBlank()) && !effectHandler.backgroundApplied) {
                        effectHandler.cachedEffect?.let { effectHandler.runEffect(it) }
                    }
                } else {
                    val backgroundApplied = effectHandler.backgroundApplied
                    // Cancelling needs both no background effect and a current effect equal to the
                    // cached effect or to cafPhase2. For example, with a background applied the
                    // result is false and the block returns before cancelMask.
                    val cancelBeauty = if (backgroundApplied) {
                        false
                    } else {
                        val isCachedEffect = effectHandler.currentEffect == effectHandler.cachedEffect
                        if (isCachedEffect) {
                            isCachedEffect
                        } else {
                            effectHandler.currentEffect == effectHandler.cafPhase2
                        }
                    }
                    Log.d("CameraAREffectHandler", "Cancel beauty = $cancelBeauty, backgroundEffectApplied = ${effectHandler.backgroundApplied}")
                    if (!cancelBeauty) {
                        return
                    }
                    effectHandler.cancelMask()
                }
            }
            1 -> {
                val captionsProcessor = viewModel as CaptionsProcessor
                val captionsModelLoader = captionsProcessor.modelLoader
                Log.d("CaptionsProcessor", "Restart captions")
                // Playback stops and rewinds to caption 0, the selection is optionally cleared,
                // and model processing stops before the new upload starts.
                captionsProcessor.setPlaying(false)
                captionsProcessor.seekToCaption(0)
                if (enabled) {
                    captionsProcessor.selectedCaptions = emptyList()
                }
                captionsProcessor.removeSelected()
                captionsModelLoader.stopProcessing()
                // requireNotNull throws IllegalArgumentException when no language is selected, so
                // nothing is uploaded.
                captionsModelLoader.uploadAudio(captionsProcessor.viewModelScope, requireNotNull(captionsProcessor.selectedLanguageLive.value), captionsProcessor.audioSource, 0)
                // Transcription is requested only when captions are available. Otherwise only the
                // audio upload runs.
                if (captionsProcessor.isCaptionsAvailable()) {
                    captionsModelLoader.requestTranscribe(captionsProcessor.viewModelScope)
                }
            }
            else -> {
                val templatePreviewViewModel = viewModel as TemplatePreviewViewModel
                val mutableStateFlow = templatePreviewViewModel.viewState
                if (enabled) {
                    // This is a compareAndSet retry loop, an atomic update. If another writer
                    // changes the value between the read and the set, the loop reads again and
                    // retries.
                    while (true) {
                        val value = mutableStateFlow.value
                        if (mutableStateFlow.compareAndSet(value, value.copy(true, false))) {
                            break
                        }
                    }
                    // The first state is held for two seconds. When enabled is false, the block
                    // goes straight to the final state.
                    delay(2000L)
                }
                while (true) {
                    val value = mutableStateFlow.value
                    if (mutableStateFlow.compareAndSet(value, value.copy(false, true))) {
                        // initialized is set only after the final state is stored, and return then
                        // leaves invoke.
                        templatePreviewViewModel.initialized = true
                        return
                    }
                }
            }
        }
    }
}
