/*
 * Runs one of several coroutine bodies chosen by kind, each acting on the single captured target,
 * such as redrawing a view, scanning asset files, rebuilding audio control state, syncing layers,
 * setting a license flag, reading a data store, posting a panel event or attaching a tracker.
 * Every call through invoke goes via create, which builds a fresh instance bound to the caller's
 * continuation and runs invokeSuspend on it, so the instance invoked keeps its own kind and
 * target. Because invokeSuspend is a plain function that makes no suspending calls, every call
 * finishes and returns its branch's value in one step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.editor

import android.util.Log
import assets.AssetFileScanner
import audio.AudioTrackViewModel
import connectivity.ApplicationContextHelper as BundleFactory
import app.camera.ar.CameraArEffectHandler as CameraSession
import com.fenriro.sdk.veui.ui.widget.music.SoundWaveView
import com.fenriro.sdk.x_license_utils.LicenseStatus
import commands.PanelCommand
import datastore.StoreLoader
import datastore.StoreReader
import edit.EffectSelectionTracker
import entries.SpecialEntry
import events.OneShotEvent
import functions.BoundFunction
import app.timeline.EditorSession as LayerController
import app.callback.LicenseController
import license.LicenseWatcher
import photo.PhotoEditMode
import app.editor5.PhotoEditorViewModel
import screens.ScreenViewModel
import state.AudioControlsState
import timeline.EffectStore
import tracking.TrackedComponent
import tracking.Tracker
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambdas sharing one class: [kind] picks the body and [target] holds the captured
 * value (for kind 10, the lambda's argument).
 */
class EditorSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Values 0 to 13 have their own bodies; every other value, negative ones included, attaches
     * the target to the tracker.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(target: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.target = target
    }

    /**
     * Used only by create for kind 10: kind is fixed at 10 and target stays null until create
     * stores the call's first argument in it.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        kind = 10
        target = null
    }

    /**
     * For kind 10 the first argument becomes the new instance's target, so each call tests its own
     * argument; for other kinds the argument is dropped and the captured target is copied.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        if (kind == 10) {
            EditorSuspendLambda(2, completion as Continuation<Any?>).also { it.target = value }
        } else {
            EditorSuspendLambda(target, completion as Continuation<Any?>, kind)
        }

    /**
     * The instance create returns runs at once, and its branch value comes straight back because
     * nothing suspends.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as EditorSuspendLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed resume result is rethrown before any branch runs.
        result.getOrThrow()
        val target = target
        return when (kind) {
            0 -> {
                (target as RefreshableView).invalidate()
                Unit
            }

            1 -> {
                val scanner = target as AssetFileScanner
                // Walks the storage root depth-first, keeps the entries that pass the predicate,
                // maps each through the bound function and drops nulls.
                scanner.storage.locations().root().walkTopDown()
                    .filter(EditorPredicate(5)).mapNotNull(BoundFunction(scanner, 5)).toList()
            }

            2 -> {
                (target as SoundWaveView).invalidate()
                Unit
            }

            3 -> {
                val vm = target as AudioTrackViewModel
                val mapper = vm.stateMapper
                val full = vm.tracks
                val selected = vm.musicSession
                // Controls and volume are computed once, outside the retry loop; volume falls back
                // to 0f when no music effect is selected.
                val controls = mapper.buildState(full, selected.trackData)
                val volume = selected.currentMusicEffect()?.volume ?: 0f
                val uiState = vm.uiState
                // Repeats until compareAndSet replaces the exact value read at the top, so a
                // concurrent write to uiState forces another read and swap.
                do {
                    val old = uiState.value
                    val itemCount = controls.itemCount
                    val available = controls.isAvailable
                    val volumeLevel = com.bumptech.glide.MiscUtils.toPercent(volume)
                    val selectedName = vm.titleState.value.selectedName
                    // The last state argument is true only when a selected name exists and is
                    // non-empty.
                    val nameMissing = selectedName == null || selectedName.length == 0
                } while (!uiState.compareAndSet(old, AudioControlsState(itemCount, volumeLevel, available, !nameMissing)))
                Unit
            }

            // Any status other than VALID sets the watcher to unlicensed.
            4 -> {
                (target as LicenseWatcher).setLicensed(LicenseController.status == LicenseStatus.VALID)
                Unit
            }

            // Example: active {A, B} and requested {B, C} removes A, then calls addLayer for both
            // B and C, so addLayer also runs for layers already active.
            5 -> {
                (target as LayerController).also { recorder ->
                    // Layers that are no longer requested are removed, then every requested one is applied.
                    (recorder.activeLayers() subtract recorder.requestedLayers).forEach {
                        recorder.removeLayer(it)
                    }
                    recorder.requestedLayers.forEach {
                        recorder.addLayer(it)
                    }
                }
                Unit
            }

            6 -> {
                (target as CameraSession).let { session ->
                    with(session.cameraHolder.camera()) {
                        // The message is sent and the effect's name and id are cleared only when the handler is non-null.
                        // Otherwise nothing changes.
                        getHandler()?.let { handler ->
                            handler.sendMessage(handler.obtainMessage(20))
                            effectName = null
                            effectId = null
                        }
                    }
                }
                Unit
            }

            7 -> {
                val strategy = target as EffectSelectionTracker
                val selection = strategy.selection
                if (selection != null) {
                    val uuid = selection.uuid
                    val store = strategy.effectStore
                    // Only the first effect with the selected uuid is re-applied. The branch
                    // yields Unit whenever a selection exists, even with no match, and null when
                    // there is none.
                    val match = EffectStore.effectsOf(store, true, 2)
                        .firstOrNull { it.uuid == uuid }
                    if (match != null) {
                        store.applySelection(match, false, true)
                    }
                    Unit
                } else {
                    null
                }
            }

            // The target goes under the input key and the output key is paired with null.
            8 -> BundleFactory.bundleOf("export_input" to target, "export_output" to null)

            9 -> {
                (target as PhotoEditorViewModel).also { vm ->
                    vm.setMode(PhotoEditMode.ADJUST)
                    // Mode is set to ADJUST before the player's repeat mode changes, and the busy
                    // state is cleared last.
                    val playerManager = vm.playerManager
                    Log.d("PhotoPlayerManager", "useLoopMode")
                    playerManager.player.setRepeatMode(1)
                    vm.isBusy.setState(false)
                }
                Unit
            }

            // Tests the argument bound by create, giving true for anything that is not a
            // SpecialEntry, null included.
            10 -> target !is SpecialEntry

            11 -> (target as StoreReader).dataSource.read()

            12 -> (target as StoreLoader).dataSource.read()

            // Each run assigns a new event object, even though it always wraps the same command
            // instance.
            13 -> {
                (target as ScreenViewModel).events
                    .value = OneShotEvent(PanelCommand.INSTANCE)
                Unit
            }

            else -> {
                Tracker.instance.attach(target as TrackedComponent)
                Unit
            }
        }
    }
}
