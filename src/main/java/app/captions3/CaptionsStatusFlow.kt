package app.captions3

import kotlinx.coroutines.flow.Flow

/**
 * The captions processor's state (CaptionsProcessor.state): its status flow, which the object editor collects, and the
 * result it has come to, which the editor fragment reads as its view is made (captionsLoaded): the finished
 * transcription, null while none has ended with captions.
 */
class CaptionsStatusFlow(private val processor: CaptionsProcessor, statuses: Flow<Any>) : Flow<Any> by statuses {
    val result: TranscribeStateSuccess? get() = processor.uploadState.value as? TranscribeStateSuccess
}
