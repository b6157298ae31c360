package app.editor7

import editor.EditorViewModel
import app.torridex.EditorSessionV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyEffects(
    vm: EditorViewModel,
    effects: List<*>,
    alreadyUpdated: Boolean,
    previewSessionV2: EditorSessionV2
) {
    vm.effectsManager.prepareHeavyEffects(effects, vm.getVideoSize())
    // Live is set when the effects were already updated, the state was modified, or the session
    // was restored. Heavy effects are prepared before either branch.
    if (alreadyUpdated || vm.editorStateHolder.isModified() || previewSessionV2.restored) {
        // The caller runs on the IO dispatcher: the value is posted to the main thread.
        vm.cameraLive.postValue(true)
    } else {
        // This branch switches to Main.
        withContext(Dispatchers.Main) {
            vm.cameraLive.setValue(false)
        }
    }
}
