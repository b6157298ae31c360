package app.editor6

import app.torridex.SerializableColorV1Effect
import app.torridex.SerializableEditorEffects
import app.torridex.SessionEditor
import app.decoder.EditorUtils
import app.editor4.SuspendAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProjectLoadLambda(
    private val owner: EditorV1ViewModel,
    private val onComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val serializableMusicList = EditorUtils.toSerializableMusicList(owner.trackManager.musicEffects)

        // A null state counts as an empty set. A non-null value that is not a Set throws
        // ClassCastException.
        val objectEffectSet = owner.objectEffectsState.value as Set<*>?
        val savedEffects = owner.clipCounter
        val sizeCount = savedEffects?.objectEffects?.size

        // Reuse the saved object effects unless their count no longer matches the current set
        // (the restored texts are images, which serialize to nothing)
        val serializableObjectEffects = if (sizeCount == objectEffectSet?.size) {
            // Equal counts, both null included, keep the saved ones. With nothing saved, this gives an empty list.
            owner.clipCounter?.objectEffects ?: emptyList()
        } else {
            // This branch runs when the saved count and current size differ, including when only
            // one is null: it rebuilds from the current set; a null set converts an empty set.
            EditorUtils.toSerializableObjectEffects(objectEffectSet ?: emptySet(), owner.objectEffectsConfig)
        }

        val serializableTimedFiltered = EditorUtils.toSerializableTimedFiltered(owner.trackManager.timedFilters)

        val hColor = SerializableColorV1Effect(owner.editorSession.colorFilter.name)

        val tracks = owner.trackManager
        val editorEffects = SerializableEditorEffects(
            hColor,
            tracks.baseScaleX,
            tracks.baseScaleY,
            serializableMusicList,
            serializableObjectEffects,
            serializableTimedFiltered
        )

        (owner.projectSource as SessionEditor).saveEffects(editorEffects)

        val completeAction = SuspendAction(onComplete, null, 1)

        // onComplete runs on the main thread, and only after saveEffects has returned.
        withContext(Dispatchers.Main.immediate, completeAction)
    }
}
