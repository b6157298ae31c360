/*
 * Runs as a suspend function whose kind, fixed at construction, picks the job: 0 resets the editor
 * session and returns Unit, 4 turns the registry's secondary items into Effect entries with type
 * id 2002, and any other kind turns the primary items into entries with type id 2001, each titled
 * and iconed through the view model's context.
 */
package app.editor6

import files.SessionFiles
import app.torridex.SessionEditor
import app.editor2.AspectStateHolder
import app.files.ActivityHelper
import app.tasks.StorageTask
import app.editor2.pendingSettings
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.veui.data.session.SerializablePrireNixThemes
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import kotlinx.coroutines.CoroutineScope
import java.util.Stack

internal class EditorResetLambda(
    private val kind: Int,
    private val viewModel: EditorV1ViewModel
) : suspend (CoroutineScope) -> Any {

    // The Java callers (CoroutineAction, EditorAction) hand a continuation slot, always null.
    constructor(kind: Int, continuation: Any?, viewModel: EditorV1ViewModel) : this(kind, viewModel)

    /**
     * The scope argument is never read, and the result's type depends on kind, so callers must
     * cast it to match the kind they passed.
     */
    override suspend fun invoke(scope: CoroutineScope): Any {
        return when (kind) {
            0 -> {
                resetSession()
            }

            4 -> {
                val context = viewModel.context
                viewModel.effectRegistry.secondaryItems.map { service ->
                    Effect(
                        title = context.getString(service.nameRes),
                        typeId = 2002,
                        previewUri = ActivityHelper.resourceUri(context, service.iconRes),
                        provider = service,
                        colorRes = service.colorRes
                    )
                }
            }

            else -> {
                val context = viewModel.context
                viewModel.effectRegistry.primaryItems.map { service ->
                    Effect(
                        title = context.getString(service.nameRes),
                        typeId = 2001,
                        previewUri = ActivityHelper.resourceUri(context, service.iconRes),
                        provider = service,
                        colorRes = service.colorRes
                    )
                }
            }
        }
    }

    private fun resetSession() {
        val state = viewModel.editorUiState
        // Both scale bases and the applied flag are reset on every call, before the
        // unsaved-changes check.
        viewModel.trackManager.baseScaleX = -1f
        viewModel.trackManager.baseScaleY = -1f
        viewModel.isScaleApplied = false

        if (viewModel.hasUnsavedChanges()) {
            viewModel.trackManager.clearEffects()
            viewModel.addedItems.clear()
            viewModel.updatedItems.clear()
            viewModel.removedItems.clear()
            val recordedEffects = viewModel.recordedEffects
            // Recording files are deleted from the current set before the empty set is posted;
            // because postValue delivers later, value here still holds the old set.
            recordedEffects.value?.forEach {
                viewModel.deleteRecordingFile(it)
            }
            recordedEffects.postValue(emptySet())
            viewModel.historyStack.postValue(Stack())
            val controller = viewModel.arEffectsController
            controller.selectedEffect = controller.getDefaultEffect()
            controller.notifyChanged()
        }

        // Camera-track music effects are read before the session is cleared, then saved back at
        // the end so they survive the reset; one camera track among three effects leaves a
        // one-item list. The cast throws if the source isn't a SessionEditor.
        val musicEffects = (state.source as SessionEditor).loadMusicEffects()
        val cameraMusicEffects = ArrayList<SerializableMusicEffect>()
        for (element in musicEffects) {
            if (element.type == MusicEffectType.CAMERA_TRACK) {
                cameraMusicEffects.add(element)
            }
        }

        // While loading, an empty themes object is written through the session's JSON storage
        // instead of clearing the whole session.
        if (viewModel.isLoading()) {
            val themes = SerializablePrireNixThemes(0, emptyList(), null)
            val session = viewModel.projectSource as SessionEditor
            val json = session.jsonStorage
            val file = SessionFiles.createFile(session, json, "serializePrireNixThemes")
            json.invokeSynchronized(file, StorageTask(json, themes, file, 15))
        } else {
            (viewModel.projectSource as SessionEditor).clearEditorSession()
        }

        // Defaults are saved first and then read back, so settingsFlow publishes what storage
        // holds rather than the default object itself.
        state.source.saveEditorEffects(AspectStateHolder.defaultEffects)
        state.state.settingsFlow.value = state.source.loadEditorEffects()
        state.state.pendingSettings = null
        state.refreshState()

        state.source.saveMusicEffects(cameraMusicEffects)
        state.state.settingsFlow.value = state.source.loadEditorEffects()
    }
}
