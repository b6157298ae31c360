package shared

import app.captions4.CaptionsProcessor
import app.decoder.EditorUtils
import app.torridex.SessionEditor
import app.torridex.SessionEffectsWriter
import effects3.ObjectEffect
import files.SessionFiles
import kotlinx.coroutines.CoroutineScope

/**
 * The captions' object-effects save that the captions sync runs on the IO dispatcher (CaptionsSyncLambda's save mode,
 * kind 9): the effects become their serializable forms (their previews saved through the processor's file cache) and
 * replace the overlay arrays of the session file, as MultiTaskSuspendLambda's kind 9 and TrimmerFragment.saveTimedEffects
 * write the session's effects.
 */
class EffectsSaveLambda(
    private val effects: List<ObjectEffect>,
    private val processor: CaptionsProcessor,
) : suspend (CoroutineScope) -> Unit {
    /** The compiled lambda's form (effects, processor, kind): kind 9, the only one created, is this save. */
    constructor(effects: List<ObjectEffect>, processor: CaptionsProcessor, kind: Int) : this(effects, processor)

    override suspend fun invoke(scope: CoroutineScope) {
        val serializable = EditorUtils.toSerializableObjectEffects(effects, processor.tracker)
        val editor = processor.fileSystem as SessionEditor
        val storage = editor.sessionFileRepository
        val file = SessionFiles.fileFor(editor, storage, "serializeObjectEffects")
        storage.invokeSynchronized(file, SessionEffectsWriter(storage, serializable, file, 1))
    }
}
