package app.editor6

// EditorLoadCoroutine's kind 1 with its (CameraViewModel, ImageLoading) constructor, moved here verbatim: nothing
// creates them, and they read effects7.MediaSelection, CameraViewModel.selectedEffect and
// overlayController.currentSelection/applySelection, which exist nowhere. EditorLoadCoroutine keeps the roles that the
// program creates. This file stays out of the build (README, not-compiled.txt).

import app.effects7.BaseActions
import app.effects7.DefaultConfig
import app.effects7.EffectCommandProvider
import app.effects7.ImageLoading
import app.effects7.MediaSelection
import app.media.MediaType
import camera.CameraViewModel

private object EditorLoadCoroutineLibraryRoles {
class EditorLoadCoroutine(
    private val owner: Any,
    private val source: Any,
    private val tag: String?,
    private val payload: ParcelUuid?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Always uses kind 1, so this instance can only apply default effects; tag and payload stay
     * null.
     */
    constructor(owner: CameraViewModel, source: ImageLoading) : this(owner, source, null, null, 1)

    suspend operator fun invoke() {
        when (kind) {
            1 -> applyDefaultEffects()
        }
    }
    private suspend fun applyDefaultEffects() {
        val vm = owner as CameraViewModel
        val k = vm.arEffectManager
        val p0 = vm.selectedEffect.value as BaseActions?
        val defaultActions = p0?.getDefaultActions(DefaultConfig.DEFAULT_PARAMS)
        // Null when no effect is selected or it has no defaults; an empty list also skips the
        // command call.
        if (!defaultActions.isNullOrEmpty()) {
            k.runFarCommands(defaultActions)
        }
        // A null selected effect fails this check, so the overlay is rebuilt only for
        // command-providing effects.
        if (p0 is EffectCommandProvider) {
            val overlayController = vm.overlayController
            overlayController.resolveSelectedItem().toString()
            val current = overlayController.currentSelection
            // Rebuilds the current selection, falling back to video when nothing is selected.
            overlayController.applySelection(
                MediaSelection(
                    current?.uri,
                    current?.type ?: MediaType.Video,
                    current?.metadata,
                    current?.label,
                ),
                source as ImageLoading,
                k,
            )
        }
    }

}
}
