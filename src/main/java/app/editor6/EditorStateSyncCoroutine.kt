/*
 * Syncs the editor after a change in three ordered steps. It refreshes the session's effects and,
 * unless updates are suspended, publishes a snapshot of which effect kinds the track manager
 * holds. It may then start a state save on the IO dispatcher. Last, it restores playback unless
 * restore is blocked. The save is launched without waiting, so playback restore may run before the
 * save finishes.
 */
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
        // The flag is read at call time. While it is set, only the snapshot is skipped; saving and
        // playback restore still run.
        if (!vm.stateUpdatesSuspended.get()) {
            // isMusicEffect is true when the music effect list is non-empty or the track manager
            // reports isScaled.
            vm.effectsState.i(
                EffectMode(
                    hasType0Effect = vm.trackManager.hasType0Effect(),
                    hasType1Effect = vm.trackManager.hasType1Effect(),
                    hasMusicEffects = vm.trackManager.hasMusicEffects(),
                    isMusicEffect = !vm.trackManager.musicEffects.isEmpty() ||
                        vm.trackManager.isScaled(),
                    hasType7Effect = vm.trackManager.hasType7Effect(),
                    hasType2Effect = vm.trackManager.hasType2Effect(),
                    hasObjectEffectSelected = vm.hasBlurEffect(),
                    hasType6Effect = vm.trackManager.hasType6Effect(),
                    hasType10Effect = vm.trackManager.hasType10Effect(),
                    hasExtraEffect = vm.trackManager.hasExtraEffect(),
                    shouldShowPaywall = vm.isBlurAvailable(),
                ),
            )
        }
        if (notify) {
            // viewModelScope ties the save to the view model's lifetime, and this call does not
            // wait for it.
            vm.viewModelScope.launch(AppDispatchers.provider.io) {
                vm.saveState()
            }
        }
        if (!vm.restoreBlocked) {
            // notify only controls saving; forceUpdate is passed straight through here.
            vm.restorePlayback(forceUpdate)
        }
    }
}
