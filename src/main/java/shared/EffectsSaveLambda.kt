package shared

import app.captions4.CaptionsProcessor
import app.core.FileCache
import app.decoder.EditorUtils
import app.torridex.SessionEditor
import app.torridex.SessionEffectsWriter
import app.torridex.TimelineEffect
import effects3.ObjectEffect
import files.SessionFiles
import kotlinx.coroutines.CoroutineScope

/**
 * An object editor's save of its object effects: the captions sync runs it on the IO dispatcher (CaptionsSyncLambda's
 * save mode, kind 9), the blur editor's done on the background one (MultiTaskLambda kind 22's SwitchedSuspendLambda kind 7). The effects
 * become their serializable forms (their previews saved through the editor's file cache) and replace the overlay
 * arrays of the session file, as MultiTaskSuspendLambda's kind 9 and TrimmerFragment.saveTimedEffects write the
 * session's effects.
 */
class EffectsSaveLambda(
    private val effects: List<ObjectEffect>,
    private val fileCache: FileCache,
    private val sessionStore: TimelineEffect,
) : suspend (CoroutineScope) -> Unit {
    /** The compiled lambda's form (effects, processor, kind): kind 9, the only one created, is this save. */
    constructor(effects: List<ObjectEffect>, processor: CaptionsProcessor, kind: Int) :
        this(effects, processor.tracker, processor.fileSystem)

    override suspend fun invoke(scope: CoroutineScope) {
        val serializable = EditorUtils.toSerializableObjectEffects(effects, fileCache)
        val editor = sessionStore as SessionEditor
        val storage = editor.sessionFileRepository
        val file = SessionFiles.fileFor(editor, storage, "serializeObjectEffects")
        storage.invokeSynchronized(file, SessionEffectsWriter(storage, serializable, file, 1))
    }
}
