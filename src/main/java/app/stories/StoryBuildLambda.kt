package app.stories

import app.captions4.CaptionsProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The object editor's initial load (CaptionsCollectLambda mode 0, run on IO when the editor is prepared): the
 * effects repository's object effects, which the editor was opened over, become the effects it received
 * (initialEffects, the captions among them) and its edited timeline, as the initial effects load of
 * CaptionsUpdateLambda does; Done (applyEffects) then hands back these effects with the edits, not an empty list.
 */
class StoryBuildLambda(private val processor: CaptionsProcessor) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val effects = processor.effectsRepository.textEffects.toList()
        processor.initialEffects = effects
        processor.selectedCaptions = CaptionsProcessor.captionsOf(effects)
        // The timeline's live data is set on the main thread.
        withContext(Dispatchers.Main) { processor.updateClips(effects, false) }
    }
}
