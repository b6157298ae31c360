/*
 * Loads wave data, one effect at a time, for each music effect whose waveData is null, then adds
 * the result to the view model's effects repository.
 */
package app.editor.dialogs

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

import dispatchers.AppDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Responsible for loading missing wave samples
 */
class MissingWaveDataLoader(
    private val mediaEffects: List<EditorMusicEffect>,
    private val viewModel: MusicEditorViewModel,
) {
    suspend fun load(coroutineScope: CoroutineScope) {
        val effectsWithoutWave = mediaEffects.filter { it.waveData == null }

        effectsWithoutWave.forEach {
            val effectWithDuration = viewModel.loadWaveData(it)

            // Only the repository write switches to the UI dispatcher; the loading itself stays in
            // the caller's context.
            withContext(AppDispatchers.instance.ui) {
                viewModel.effectsRepository.addMusicEffect(effectWithDuration)
            }
        }
    }
}
