package app.captions4

import android.util.Log
import captions.PlayableSegment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import effects3.ObjectEffect

// mode 0 appends the added captions; any other mode applies the initial effects list.
class CaptionsUpdateLambda(
    private val processor: CaptionsProcessor,
    private val captions: ArrayList<ObjectEffect>,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The form the add-captions task hands to the main thread (processor, the new caption effects, the unused
     * completion, mode): mode 0 appends them to the timeline's captions.
     */
    constructor(processor: CaptionsProcessor, captions: List<ObjectEffect>, completion: Continuation<*>?, mode: Int) :
        this(processor, ArrayList(captions), mode)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                if (captions.isNotEmpty()) {
                    // The added captions go after the existing ones, so the last one added is the
                    // one passed to updateCaption.
                    val effects = processor.getCaptionEffects() + captions
                    processor.updateCaptions(effects, false)
                    // Guarded by isNotEmpty, so last() cannot throw here.
                    processor.updateCaption(captions.last())
                }
                // These steps run even when nothing was added: playback restarts from caption 0
                // with the search state idle.
                Log.d("CaptionsProcessor", "Captions added")
                processor.seekToCaption(0)
                processor.setPlayableSegment(PlayableSegment.NONE)
                processor.setPlaying(true)
            }
        }
    }
}
