/*
 * A click listener whose type number picks one of four actions, with arg and target carrying the
 * objects that action works on. Type 0 saves an auto-cut sound adjustment and restarts the music,
 * type 1 throttles clicks before running a function, type 4 resets the photo editor's current
 * effect category, and type 8 reports a changed volume and closes the sheet. Each branch casts arg
 * and target to the types it expects, so a listener built with the wrong objects fails with a cast
 * exception when it is clicked.
 */
package app.editor

// MultiActionClickListener's types 0, 1 (with the (overlay, function) constructor), 4 and 8, moved here verbatim:
// nothing creates them, and they read prirenix.VideoCreationCallback, the overlay's throttle interval,
// PhotoEditorViewModel.effectsInteractor/jsBridge and EditVolumeBottomSheet.getParams, which exist nowhere.
// MultiActionClickListener keeps the roles that the program creates (type 12, the colour picker's done, among them).
// This file stays out of the build (README, not-compiled.txt).

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import app.layout.EditorBinding
import app.editor5.PhotoEditorFragment
import app.editor5.PhotoEditorViewModel
import app.editor6.VideoEditorFragment
import app.editor7.EditVolumeBottomSheet
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.stories.ColorPickerSheet
import app.ui.binding2.EditVolumeV2BottomSheetBinding
import app.ui.binding2.VideoEditorBinding
import app.ui.bindings.ColorPickerBindings
import prirenix.VideoCreationCallback

private object MultiActionClickListenerLibraryRoles {
class MultiActionClickListener(val type: Int, val arg: Any?, val target: Any?) : View.OnClickListener {
    /**
     * Puts the function in arg and the overlay in target, which is the order that branch 1 casts
     * them in.
     */
    constructor(overlay: EditorOverlayView, function: Function1<*, *>) : this(1, function, overlay)

    override fun onClick(view: View?) {
        // There is no else branch, so a click on a listener of any other type does nothing.
        when (type) {
            0 -> {
                val params = arg as VideoEditorBinding
                val overlay = target as EditorOverlayView

                // Stops the cut track's scroller at once, so a running fling does not keep moving
                // the track after the overlay changes state.
                params.trackCut.scroller.forceFinished(true)
                overlay.setState(109)
                val listener = overlay.callback
                // Without a callback the overlay state still changes, but no music is restarted.
                if (listener != null) {
                    val callback = listener as VideoCreationCallback
                    Log.d("PrireNix", "onAutoCutAdjustSoundSave")
                    val viewModel = (callback.host as VideoEditorFragment).getViewModel()
                    // A null isMusicPlaying value counts as not playing, so the time labels are
                    // updated and the music starts from the beginning; if music is already
                    // playing, nothing restarts.
                    if (viewModel.isMusicPlaying.value != true) {
                        viewModel.updateTimeLabels()
                        viewModel.playMusicFromStart()
                    }
                }

            }
            1 -> {
                val overlay = target as EditorOverlayView
                val function = arg as Function1<View, Unit>
                // With a 500 ms interval, a click 300 ms after the last accepted one is dropped
                // and does not move lastClickTime, while a click 600 ms after it runs the function
                // and resets the timer.
                val currentTime = SystemClock.elapsedRealtime()
                // Ignore clicks that come faster than the configured interval
                if (currentTime - overlay.lastClickTime > overlay.y.interval) {
                    overlay.lastClickTime = SystemClock.elapsedRealtime()
                    // The view passed to onClick must be non-null here, or the !! throws.
                    function(view!!)
                }
            }
            4 -> {
                val binding = arg as EditorBinding
                val fragment = target as PhotoEditorFragment
                // An activated icon means the reset is skipped entirely.
                if (!binding.iconImage.isActivated) {
                    val viewModel = fragment.getViewModel()
                    val effectsInteractor = viewModel.effectsInteractor
                    val callback = viewModel.jsBridge
                    // A null list skips the reset, but a list with no checked item makes first
                    // throw NoSuchElementException.
                    val currentEffect = viewModel.categoryItems.value?.first { it.checked }
                    if (currentEffect != null) {
                        when (currentEffect.data as EffectCategory) {
                            EffectCategory.ADJUST -> {
                                val currentAdjustEffects = viewModel.adjustItems.value
                                currentAdjustEffects?.run {
                                    forEach { actionUiItem ->
                                        if (actionUiItem.effectApplied) {
                                            val actionEffect = actionUiItem.data as PhotoEditorActionEffect
                                            // Each applied adjustment is sent back to its default:
                                            // the default goes through recalculateIntensityValue,
                                            // or becomes 0f when there is none, and is filled into
                                            // the effect's jsCallString pattern.
                                            val recalculatedValue =
                                                actionEffect.recalculateIntensityValue?.invoke(actionEffect.defaultValue) ?: 0f
                                            val setEffectCall = actionEffect.jsCallString.format(recalculatedValue)

                                            callback.evaluate(setEffectCall)
                                        }
                                    }
                                }
                                val appliedEffects = effectsInteractor.appliedEffects
                                // Compare-and-set loop: the list is read and filtered, then
                                // replaced only if no other writer changed it in between;
                                // otherwise it rereads and retries. Kotlin lets the while
                                // condition see remaining, which is declared inside the do block.
                                do {
                                    val effects = appliedEffects.value
                                    val remaining = effects.filter { it.action != EffectCategory.ADJUST }
                                } while (!appliedEffects.compareAndSet(effects, remaining))
                                val appliedCategories = effectsInteractor.appliedCategories
                                do {
                                    val categories = appliedCategories.value
                                    val remaining = categories.minus(EffectCategory.ADJUST)
                                } while (!appliedCategories.compareAndSet(categories, remaining))
                                // Listeners are notified only after both the effects and the
                                // categories have been updated, so they see the two in agreement.
                                effectsInteractor.notifyEffectsChanged()

                                val effect = viewModel.currentAdjustEffect
                                val defaultValue = effect?.defaultValue ?: 0f
                                // The intensity label shows the formatted default truncated by
                                // toInt; with no current adjust effect, both the label value and
                                // the stored value are 0.
                                val intensity = effect?.formatIntensityValue?.invoke(defaultValue)?.toInt() ?: 0
                                viewModel.updateIntensity(PhotoEditorViewModel.intensityText(intensity), defaultValue)
                            }
                            EffectCategory.RETOUCH -> {
                                // Retouch effects are always sent 0f rather than a recalculated
                                // default.
                                viewModel.retouchItems.value?.forEach { actionUiItem ->
                                    if (actionUiItem.effectApplied) {
                                        val actionEffect = actionUiItem.data as PhotoEditorActionEffect
                                        val setEffectCall = actionEffect.jsCallString.format(0f)

                                        callback.evaluate(setEffectCall)
                                    }
                                }
                                val appliedEffects = effectsInteractor.appliedEffects
                                do {
                                    val effects = appliedEffects.value
                                    val remaining = effects.filter { it.action != EffectCategory.RETOUCH }
                                } while (!appliedEffects.compareAndSet(effects, remaining))
                                val appliedCategories = effectsInteractor.appliedCategories
                                do {
                                    val categories = appliedCategories.value
                                    val remaining = categories.minus(EffectCategory.RETOUCH)
                                } while (!appliedCategories.compareAndSet(categories, remaining))
                                // Clearing the selected ids deselects every retouch item along
                                // with the removed effects.
                                effectsInteractor.selectedIds.value = setOf()
                                effectsInteractor.notifyEffectsChanged()

                                // reset RETOUCH effect value
                                viewModel.updateIntensity(null, 0f)
                            }
                            else -> {
                                val currentEffectActions = viewModel.effectTypeItems.value
                                // Unlike the other two lists, effectTypeItems.value is used
                                // without a null check.
                                currentEffectActions.forEach { actionItem ->
                                    if (actionItem.checked) {
                                        val effectType = actionItem.data as PhotoEditorActionEffectType
                                        callback.evaluate(effectType.jsCallString)
                                        val effectId = effectType.id
                                        val appliedEffects = effectsInteractor.appliedEffects
                                        // The category is looked up before removeEffects runs,
                                        // because once the effect is removed it can no longer be
                                        // found by id.
                                        val actionCategory = appliedEffects.value.firstOrNull { it.id == effectId }?.action
                                        effectsInteractor.removeEffects { it.id == effectType.id }
                                        if (actionCategory != null) {
                                            // The category is dropped only when no remaining
                                            // effect belongs to it. For example, if two effects
                                            // share category C, removing one keeps C and removing
                                            // the second drops it.
                                            val actionToBeRemoved = appliedEffects.value.any { it.action == actionCategory }

                                            if (!actionToBeRemoved) {
                                                val appliedCategories = effectsInteractor.appliedCategories
                                                do {
                                                    val categories = appliedCategories.value
                                                    val remaining = categories.minus(actionCategory)
                                                } while (!appliedCategories.compareAndSet(categories, remaining))
                                            }
                                        }

                                        // The effect id is removed from appliedEffectIds whether
                                        // or not its category was dropped.
                                        val appliedEffectIds = effectsInteractor.appliedEffectIds
                                        do {
                                            val ids = appliedEffectIds.value
                                            val remaining = ids.minus(effectId)
                                        } while (!appliedEffectIds.compareAndSet(ids, remaining))
                                        // Listeners are notified once for each checked item that
                                        // is removed.
                                        effectsInteractor.notifyEffectsChanged()
                                    }
                                }
                            }
                        }

                    }
                }
            }
            8 -> {
                val binding = arg as EditVolumeV2BottomSheetBinding
                val bottomSheet = target as EditVolumeBottomSheet
                val progress = binding.seekBar.progress
                // With a stored volume of 50 and the seek bar at 50, no callback fires; at 70, the
                // callback gets 50 as the old value and 70 as the new one, together with the video
                // flag.
                if (progress != bottomSheet.getParams().volume) {
                    val volumeCallback = bottomSheet.volumeCallback
                    if (volumeCallback != null) {
                        val isVideo = bottomSheet.isVideo
                        volumeCallback.onVolumeChanged(bottomSheet.getParams().volume, progress, isVideo)
                    }
                }
                // The sheet is dismissed whether or not the volume changed, and whether or not a
                // callback is set.
                bottomSheet.dismissSheet(false)
            }
        }
    }
}
}
