/*
 * Routes effect-panel selection callbacks to the camera's view model, branching on each effect's
 * type id: 1000 goes to the colour-filter manager (arEffectManager) and 1001 to the mask handler.
 * Selecting an effect marks it as downloading, records it on the matching handler and starts at
 * most one EffectJob per effect name. Deselecting either applies the effect or, when it is still
 * checked, cancels whatever type the shared panel state shows. It then resyncs the handler's
 * remembered effect and republishes. Slow work runs through Launcher on viewModelScope, so it is
 * cancelled along with the view model.
 */
package app.adapter

import android.net.Uri
import android.util.Log

import androidx.lifecycle.viewModelScope

import app.media2.AddEffect as EventParam
import app.stories.BaseViewModel
import app.stories.EffectSelectionListener
import app.stories.ConsumableValue as Event
import camera.CameraFragment
import camera.CameraState
import camera.ToggleColorEffects
import camera.ToggleMasks
import androidx.lifecycle.LiveData
import camera.cancelLutEffect
import dispatchers.AppDispatchers
import jobs.EffectJob
import coroutines.CoroutineLauncher as Launcher

import java.util.Locale

// The kinds that the project creates: the camera's checked-effect callback (3, over CameraFragment) and
// VideoPlayerThread's texture listener (27). The roles that nothing creates stand in TaggedAdapterLibraryRoles.kt,
// out of the build.
class TaggedAdapter : EffectSelectionListener {

    /**
     * Set once in the constructor; neither callback reads it, and both always cast instance to
     * CameraFragment.
     */
    @JvmField
    val kind: Int

    @JvmField
    val instance: Any?

    constructor(instance: Any?, kind: Int) {
        this.kind = kind
        this.instance = instance
    }

    /**
     * Resets the current mask before recording the new effect, so a mask selection starts from a
     * cleared mask; effects of any other type id skip the handler update but still go through the
     * download step.
     */
    override fun onEffectSelected(effect: com.fenriro.sdk.core.effects.CheckableArEffect) {
        effect.isDownloading = true
        val cameraFragment = instance as CameraFragment
        cameraFragment.viewModel.resetMask()
        val arEffect = effect.arEffect
        val typeId = arEffect.typeId
        if (typeId != 1000) {
            if (typeId == 1001) {
                val maskHandler = cameraFragment.viewModel.maskHandler
                Log.d("CameraAREffectHandler", "Set last mask effect = $effect")
                maskHandler.lastMaskEffect = arEffect
            }
        } else {
            val lutHandler = cameraFragment.viewModel.arEffectManager
            lutHandler.selectedEffect = arEffect
        }
        val viewModel = cameraFragment.viewModel
        val maskHandler = viewModel.maskHandler
        val scope = viewModel.viewModelScope
        val pendingDownloads = maskHandler.pendingDownloads
        Log.d("CameraAREffectHandler", "Download effect = $effect")
        // Pending downloads are keyed by effect name, so selecting the same effect again while its
        // job is queued neither republishes nor launches a second EffectJob.
        if (!pendingDownloads.contains(arEffect.name)) {
            pendingDownloads.add(arEffect.name)
            maskHandler.publishMasks()
            Launcher.launch(scope, null, null, EffectJob(maskHandler, effect, null, 17), 3)
        }
    }

    override fun onEffectDeselected(effect: com.fenriro.sdk.core.effects.CheckableArEffect) {
        val name = effect.arEffect.name
        val canceled = effect.checked
        val cameraFragment = instance as CameraFragment
        // An unchecked effect is being turned on here; a checked one is being cancelled, and the
        // cancel path dispatches on the panel state rather than on the effect's own type id.
        if (!canceled) {
            val arEffect = effect.arEffect
            val typeId = arEffect.typeId
            if (typeId != 1000) {
                if (typeId == 1001) {
                    val viewModel = cameraFragment.viewModel
                    val scope = viewModel.viewModelScope
                    Launcher.launch(
                        scope,
                        AppDispatchers.shared.io,
                        null,
                        { viewModel.arEffectManager.applyEffect(arEffect) },
                        2
                    )
                }
            } else {
                val viewModel = cameraFragment.viewModel
                // The colour event is sent only for an effect with a non-empty uri; lowercasing
                // with Locale.ROOT keeps the name the same on every device locale.
                if (arEffect.uri.length > 0) {
                    viewModel.process(EventParam("color", arEffect.name.lowercase(Locale.ROOT)))
                }
                val scope = viewModel.viewModelScope
                Launcher.launch(
                    scope,
                    AppDispatchers.shared.io,
                    null,
                    { viewModel.arEffectManager.applyLutEffect(arEffect) },
                    2
                )
            }
            if (name.length > 0 && effect.arEffect.typeId == 1001) {
                cameraFragment.viewModel.trackMask("mask_applied", name)
            }
        } else {
            // If the panel shows masks (1001), the mask is reset in place; if it shows colour
            // filters (1000), cancelLutEffect runs on the IO dispatcher; any other panel state
            // cancels nothing here.
            val effectTypeId = cameraFragment.sharedViewModel().state.effectTypeId
            if (effectTypeId == null || effectTypeId != 1000) {
                if (effectTypeId != null && effectTypeId == 1001) {
                    cameraFragment.viewModel.resetMask()
                }
            } else {
                val viewModel = cameraFragment.viewModel
                val scope = viewModel.viewModelScope
                Launcher.launch(
                    scope,
                    AppDispatchers.shared.io,
                    null,
                    { cancelLutEffect(viewModel) },
                    2
                )
            }
            if (effect.arEffect.typeId == 1001) {
                cameraFragment.viewModel.trackMask("mask_canceled", name)
            }
        }

        // This sync runs after both the apply and the cancel paths, so the handler's remembered
        // effect always matches the checked flag before it republishes.
        val typeId = effect.arEffect.typeId
        if (typeId != 1000) {
            if (typeId != 1001) {
                return
            }
            val maskHandler = cameraFragment.viewModel.maskHandler
            Log.d("CameraAREffectHandler", "Toggle last mask effect = $effect")
            val last = maskHandler.lastMaskEffect.name
            val toggledOff = effect.checked
            val arEffect = effect.arEffect
            // For example, turning on mask A stores A as the last mask; cancelling it falls back
            // to defaultMask() and restarts an active recording.
            if (!toggledOff) {
                maskHandler.lastMaskEffect = arEffect
                if (maskHandler.isActive()) {
                    maskHandler.events.update(Event(false))
                }
            } else {
                maskHandler.lastMaskEffect = maskHandler.defaultMask()
                if (maskHandler.recording) {
                    maskHandler.restart()
                }
            }
            // When the incoming effect's uri parses to Uri.EMPTY, the previously remembered mask
            // is logged as cancelled under the "camera" source, provided it had a non-empty name.
            if (last.length > 0 && Uri.parse(arEffect.uri) == Uri.EMPTY) {
                maskHandler.logEvent("mask_canceled", last, "camera")
                if (maskHandler.recording) {
                    maskHandler.restart()
                }
            }
            maskHandler.publishMasks()
            return
        }
        val lutHandler = cameraFragment.viewModel.arEffectManager
        // A colour filter being turned on becomes the selection; a cancelled one is replaced by
        // the manager's default effect.
        lutHandler.selectedEffect = if (!effect.checked) effect.arEffect else lutHandler.getDefaultEffect()
        lutHandler.publish()
    }
}

// The camera state that CameraFragment and its overlay share (CameraViewModel.panelState): the effects panel it
// shows gives the type that cancelling a checked effect dispatches on, colour filters (LUTs) 1000 and masks 1001,
// as CameraFragmentUpdater opens them (setCameraViewState); any other state has none.
private fun CameraFragment.sharedViewModel(): LiveData<CameraState> = viewModel.panelState

private val LiveData<CameraState>.state: CameraState?
    get() = value

/**
 * Maps the shared panel state to the effect type it shows: the colour panel to 1000 and the mask
 * panel to 1001. A null or other state yields null, which the cancel path treats as having nothing
 * to cancel.
 */
private val CameraState?.effectTypeId: Int?
    get() = when (this) {
        is ToggleColorEffects -> 1000
        is ToggleMasks -> 1001
        else -> null
    }
