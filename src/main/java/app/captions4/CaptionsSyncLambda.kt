/*
 * Brings the timeline's caption effects into line with the processor's selected captions in mode
 * 0, or persists them in other modes. Each step calls getCaptionEffects() again rather than
 * keeping one snapshot, so it sees the list as the previous removal or update left it.
 */
package app.captions4

import captions.CaptionsCollectState
import dispatchers.AppDispatchers
import files.MetadataFiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.torridex.SessionEditor as SessionFileRepository
import shared.EffectsSaveLambda
import app.util3.AppUtils

// mode 0 restores the selected captions; any other mode saves the effects and caption metadata.
class CaptionsSyncLambda(
    private val mode: Int,
    private val processor: CaptionsProcessor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                processor.checkableCaptions.postValue(CaptionsProcessor.toCheckableCaptions(processor.selectedCaptions))
                // subtract returns a Set of timeline effects with no equal selected caption; for
                // example, timeline {A, B} with selection {A} gives {B}.
                val removedCaptions = processor.getCaptionEffects() subtract processor.selectedCaptions
                // Only removed captions for which isEffectLocked is true lose their files and
                // timeline entry.
                val filteredCaptions = removedCaptions.filter { AppUtils.isEffectLocked(it) }
                filteredCaptions.forEach {
                    processor.removeCaptionFiles(it)
                    processor.removeCaption(it)
                }
                processor.selectedCaptions.forEach { updatedCaption ->
                    val matchingEffect = processor.getCaptionEffects().firstOrNull { it.uuid == updatedCaption.uuid }
                    // Data equality is used here, so an unchanged caption is skipped. A caption
                    // that is new, or that has the same uuid but different fields, replaces the
                    // old entry, which is removed first.
                    if (updatedCaption != matchingEffect) {
                        if (matchingEffect != null) processor.removeCaption(matchingEffect)
                        val newEffects = processor.getCaptionEffects() + updatedCaption
                        processor.updateCaptions(newEffects, false)
                        processor.updateCaption(updatedCaption)
                    }
                }
                // After the whole reconciliation, a default CaptionsCollectState is emitted.
                processor.captionsFlow.emit(CaptionsCollectState())
            }
            else -> {
                // These are effects present in initialEffects but gone now, and their files are
                // deleted before the remaining list is saved.
                val removedEffects = processor.initialEffects subtract processor.getCaptionEffects()
                for (effect in removedEffects) {
                    processor.removeCaptionFiles(effect)
                }
                val effects = processor.getCaptionEffects()
                // withContext waits for the IO save to return, so the metadata below is written
                // after it.
                withContext(AppDispatchers.io, EffectsSaveLambda(effects, processor, 9))

                // When no language is selected, no metadata is written.
                processor.selectedLanguageLive.value?.let { captionsLang ->
                    val filesystem = processor.fileSystem as SessionFileRepository
                    val store = filesystem.jsonStore
                    val meta = JSONObject(mapOf(
                        "captions_language" to captionsLang.toString()
                    ))
                    store.writeJson(
                        MetadataFiles.resolve(filesystem, store, "serializeCaptions"),
                        "captionsMetadata",
                        meta
                    )
                }
            }
        }
    }
}
