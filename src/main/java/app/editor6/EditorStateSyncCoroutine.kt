package app.editor6

import androidx.lifecycle.viewModelScope
import dispatchers.AppDispatchers
import kotlinx.coroutines.launch

class EditorStateSyncCoroutine(
    private val viewModel: EditorV1ViewModel,
    private val notify: Boolean,
    private val forceUpdate: Boolean,
) {
    suspend operator fun invoke() {
        val vm = viewModel
        val session = vm.editorSession
        session.refreshEffects()
        // While mode updates are paused, effects are still refreshed but no new EffectMode is
        // published.
        if (!vm.modeUpdatesPaused.get()) {
            vm.effectMode.i(
                EffectMode(
                    allContentRestrictions = vm.restrictions.hasAllContentRestrictions(),
                    userSaidTypes = vm.restrictions.hasUserSaidTypes(),
                    blurFullscreenRestrictions = vm.restrictions.hasBlurFullscreenRestrictions(),
                    isVirtualBackgroundSupported = !vm.restrictions.virtualBackgrounds.isEmpty() ||
                        vm.restrictions.supportsVirtualBackground(),
                    isEditorEffectsRestricted = vm.restrictions.isEditorEffectsRestricted(),
                    isRestoreFromSnapshotRestricted = vm.restrictions.isRestoreFromSnapshotRestricted(),
                    isHeavyTransformationsRestricted = EditorV1ViewModel.hasObjectEffectSelected(vm),
                    isNotesRestricted = vm.restrictions.isNotesRestricted(),
                    isEdgeGuardianBlurRestricted = vm.restrictions.isEdgeGuardianBlurRestricted(),
                    isEdgeGuardianBackgroundRestricted = vm.restrictions.isEdgeGuardianBackgroundRestricted(),
                    showPaywall = EditorV1ViewModel.shouldShowPaywall(vm),
                ),
            )
        }
        if (notify) {
            // The save is launched on the IO dispatcher and not awaited, so invoke can return
            // before it finishes.
            vm.viewModelScope.launch(AppDispatchers.provider.io) {
                vm.saveState()
            }
        }
        // Playback is restored even when notify is false, and is skipped only while restore is
        // blocked.
        if (!vm.restoreBlocked) {
            vm.restorePlayback(forceUpdate)
        }
    }
}
