package app.editor6

import app.effects7.SoundRawData
import app.editor3.EffectsData
import app.handlers.VideoImportObserver
import com.fenriro.sdk.veui.data.templates.Template
import editor2.TemplateEditorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// The wave's bar count as this lambda's request code carries it (an Int); SoundRawData.resample takes it as a Float.
private fun SoundRawData.resample(blocks: Int, playDurationMs: Long, totalDurationMs: Long, offset: Long) =
    resample(blocks.toFloat(), playDurationMs, totalDurationMs, offset)

// The effect picker's load step as EditorV1ViewModel.openEffectPicker launches it (continuation, view model, request
// code, kind): this lambda under the picker's name, so that kind 1 fills the picker's list for the request code
// (1001 the masks, 2001 and 2002 the two effect lists). The continuation slot is unused.
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun EffectPickerTask(
    continuation: kotlin.coroutines.Continuation<*>?,
    viewModel: EditorV1ViewModel,
    requestCode: Int,
    kind: Int
): suspend CoroutineScope.() -> Unit = { EditorTrackLoadLambda(kind, viewModel, requestCode, null).invoke(this) }

/**
 * Dispatches on kind: 0 loads the sound wave, 1 refreshes effects, any other value applies the
 * template. owner is cast to the view model that branch expects.
 */
internal class EditorTrackLoadLambda(
    private val kind: Int,
    private val owner: Any,
    private val requestCode: Int,
    private val template: Template?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> loadSound()
            1 -> refreshEffects()
            else -> applyTemplateAfterDelay()
        }
    }

    private suspend fun loadSound() {
        val vm = owner as EditorV1ViewModel
        // Without a current music effect this returns early and no wave is published. Missing
        // metadata publishes an empty list instead.
        val effect = vm.currentMusicEffect ?: return

        val metadata = vm.analytics.loadMetadata(effect.sourceUri)

        // requestCode holds the number of wave samples for this kind
        val sound = metadata
            ?.resample(requestCode, effect.sourceDurationMs, effect.sourceDurationMs, 0L)
            ?.subList(0, requestCode)
            ?: emptyList()

        vm.soundWave.postValue(sound)
    }

    private suspend fun refreshEffects() {
        val vm = owner as EditorV1ViewModel
        val effects = vm.effectsController
        val effectsData = vm.effectsData

        // Detaches the mediator first. Only code 1001 re-attaches an observer. Codes 2001 and 2002
        // push the awaited result directly, and other codes leave it detached.
        effectsData.removeSource(effects.effectsMediator)

        when (requestCode) {
            1001 -> {
                effects.effectsMediator.observeForever(VideoImportObserver(2, effects.effectsMediator, vm))
            }

            2001 -> {
                val result = vm.primaryEffects.value.await()
                effectsData.value = EffectsData(result, false)
            }

            2002 -> {
                val result = vm.secondaryEffects.value.await()
                effectsData.value = EffectsData(result, false)
            }
        }
    }

    private suspend fun applyTemplateAfterDelay(): Any? {
        val vm = owner as TemplateEditorViewModel
        delay(1000L)
        // template is required only for this branch, and !! throws if it was not given.
        return vm.editorSession.applyTemplate(template!!)
    }
}
