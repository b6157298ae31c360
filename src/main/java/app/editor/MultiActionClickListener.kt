package app.editor

import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.EditText
import com.fenriro.sdk.core.effects.CheckableArEffect as g_2
import com.fenriro.sdk.core.ui.widget.EditorSearchView
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.circliva.circliva.R
import app.editor3.EditorItemAdapter
import app.editor3.InterestAdapter
import app.editor3.MultiTypeViewHolder
import app.layout.EditorBinding
import app.editor5.PhotoEditorFragment
import app.editor5.PhotoEditorViewModel
import app.editor.ui2.EffectsAdapter
import app.editor.ui2.ActionEffectTypeAdapter
import app.editor6.ImagesEditorFragment
import app.editor6.ImagesEditorViewModel
import app.editor6.VideoEditorFragment
import app.editor7.EditVolumeBottomSheet
import app.mirefen.ActionUiItem
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.interaction.InteractionAdapter
import app.stories.EffectViewHolder
import app.stories.EffectSelectionListener
import app.stories.ColorPickerSheet
import app.gallery.AlbumAdapter
import app.gallery.GalleryAdapter
import app.gallery3.Album
import app.gallery3.CheckableData
import app.gallery3.ImageGalleryResource
import app.dialog.AlertDialogFragment
import app.ui.binding2.EditVolumeV2BottomSheetBinding
import app.ui.binding2.SearchBinding
import app.ui.binding2.VideoEditorBinding
import app.ui.binding2.ImagesPagerHolder
import app.ui.bindings.ColorPickerBindings
import app.camera.reset.CameraResetDialog
import app.editor9.ModelItem
import app.gallery.album.AlbumAdapter as GalleryAlbumAdapter
import app.ui.AppUi
import app.effects7.ElapsedTimer
import app.effects7.ImageLoader
import captions.ItemModel
import editor.stickers.StickersDialogFragment
import editor.stickers.StickersViewModel
import app.layout.LayoutBinding
import prirenix.VideoCreationCallback

/** The sticker sheet's search text field (the search bar's field, which the show listener reads as K.c). */
private val SearchBinding.searchField get() = search.K.c

/**
 * Dispatches one of several click actions chosen by type. The meaning of arg and target depends on
 * type, and each branch casts them without checking. A mismatched pair throws ClassCastException
 * on the first click.
 */
class MultiActionClickListener(val type: Int, val arg: Any?, val target: Any?) : View.OnClickListener {

    /**
     * Builds the type 1 throttled listener. The function goes in arg and the overlay in target.
     */
    constructor(overlay: EditorOverlayView, function: Function1<*, *>) : this(1, function, overlay)

    override fun onClick(view: View?) {
        // Any type other than 0 to 20 falls through to the last branch, not only one specific
        // value.
        when (type) {
            0 -> {
                val params = arg as VideoEditorBinding
                val overlay = target as EditorOverlayView

                // Stops any running scroll on the cut track before the overlay changes state.
                params.trackCut.scroller.forceFinished(true)
                overlay.setState(109)
                val listener = overlay.callback
                if (listener != null) {
                    val callback = listener as VideoCreationCallback
                    Log.d("PrireNix", "onAutoCutAdjustSoundSave")
                    val viewModel = (callback.host as VideoEditorFragment).getViewModel()
                    // Music restarts from the start only if it is not already playing, so saving
                    // does not interrupt playback.
                    if (viewModel.isMusicPlaying.value != true) {
                        viewModel.updateTimeLabels()
                        viewModel.playMusicFromStart()
                    }
                }

            }
            1 -> {
                val overlay = target as EditorOverlayView
                val function = arg as Function1<View, Unit>
                val currentTime = SystemClock.elapsedRealtime()
                // Ignore clicks that come faster than the configured interval
                if (currentTime - overlay.x > overlay.y.interval) {
                    // The timestamp is stored before calling the function, so clicks arriving
                    // while it runs are measured from this click.
                    overlay.x = SystemClock.elapsedRealtime()
                    function(view!!)
                }
            }
            2 -> {
                val callback = arg as InterestAdapter
                val viewHolder = target as MultiTypeViewHolder
                callback.onItemClick.invoke(callback.state.items[viewHolder.getAdapterPosition()])
            }
            3 -> {
                val adapter = arg as EditorItemAdapter
                val model = target as ItemModel
                adapter.onItemClick.invoke(model)
            }
            4 -> {
                val binding = arg as EditorBinding
                val fragment = target as PhotoEditorFragment
                // The reset runs only while the icon is not activated.
                if (!binding.iconImage.isActivated) {
                    val viewModel = fragment.getViewModel()
                    val effectsInteractor = viewModel.effectsInteractor
                    val callback = viewModel.jsBridge
                    // A null list gives a null currentEffect and nothing is reset. A non-null list
                    // with no checked item makes first throw.
                    val currentEffect = viewModel.categoryItems.value?.first { it.checked }
                    if (currentEffect != null) {
                        when (currentEffect.data as EffectCategory) {
                            EffectCategory.ADJUST -> {
                                val currentAdjustEffects = viewModel.adjustItems.value
                                currentAdjustEffects?.run {
                                    forEach { actionUiItem ->
                                        if (actionUiItem.effectApplied) {
                                            val actionEffect = actionUiItem.data as PhotoEditorActionEffect
                                            // Adjust effects are sent back at their default value,
                                            // passed through the optional recalculation. Without a
                                            // recalculation function, 0 is sent.
                                            val recalculatedValue =
                                                actionEffect.recalculateIntensityValue?.invoke(actionEffect.defaultValue) ?: 0f
                                            val setEffectCall = actionEffect.jsCallString.format(recalculatedValue)

                                            callback.evaluate(setEffectCall)
                                        }
                                    }
                                }
                                val appliedEffects = effectsInteractor.appliedEffects
                                // Compare-and-set retry loop. It filters a snapshot and only
                                // stores the result if nobody replaced the value meanwhile.
                                // Otherwise it recomputes from the newer value, so a concurrent
                                // update is not lost.
                                do {
                                    val effects = appliedEffects.value
                                    val remaining = effects.filter { it.action != EffectCategory.ADJUST }
                                } while (!appliedEffects.compareAndSet(effects, remaining))
                                val appliedCategories = effectsInteractor.appliedCategories
                                do {
                                    val categories = appliedCategories.value
                                    val remaining = categories.minus(EffectCategory.ADJUST)
                                } while (!appliedCategories.compareAndSet(categories, remaining))
                                // Observers are notified only after both effects and categories
                                // are updated, so they never see one without the other.
                                effectsInteractor.notifyEffectsChanged()

                                val effect = viewModel.currentAdjustEffect
                                val defaultValue = effect?.defaultValue ?: 0f
                                // The label shows the formatted default truncated to an int, or 0
                                // when there is no current adjust effect.
                                val intensity = effect?.formatIntensityValue?.invoke(defaultValue)?.toInt() ?: 0
                                viewModel.updateIntensity(PhotoEditorViewModel.intensityText(intensity), defaultValue)
                            }
                            EffectCategory.RETOUCH -> {
                                viewModel.retouchItems.value?.forEach { actionUiItem ->
                                    if (actionUiItem.effectApplied) {
                                        val actionEffect = actionUiItem.data as PhotoEditorActionEffect
                                        // Retouch effects are reset to 0 rather than to a default.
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
                                // Only the retouch reset clears the selected ids.
                                effectsInteractor.selectedIds.value = setOf()
                                effectsInteractor.notifyEffectsChanged()

                                // reset RETOUCH effect value
                                viewModel.updateIntensity(null, 0f)
                            }
                            else -> {
                                val currentEffectActions = viewModel.effectTypeItems.value
                                currentEffectActions.forEach { actionItem ->
                                    if (actionItem.checked) {
                                        val effectType = actionItem.data as PhotoEditorActionEffectType
                                        callback.evaluate(effectType.jsCallString)
                                        val effectId = effectType.id
                                        val appliedEffects = effectsInteractor.appliedEffects
                                        // The category is looked up before removeEffects, because
                                        // afterwards the effect is no longer in the list.
                                        val actionCategory = appliedEffects.value.firstOrNull { it.id == effectId }?.action
                                        effectsInteractor.removeEffects { it.id == effectType.id }
                                        if (actionCategory != null) {
                                            // The category is dropped only when no other applied
                                            // effect still uses it.
                                            val actionToBeRemoved = appliedEffects.value.any { it.action == actionCategory }

                                            if (!actionToBeRemoved) {
                                                val appliedCategories = effectsInteractor.appliedCategories
                                                do {
                                                    val categories = appliedCategories.value
                                                    val remaining = categories.minus(actionCategory)
                                                } while (!appliedCategories.compareAndSet(categories, remaining))
                                            }
                                        }

                                        val appliedEffectIds = effectsInteractor.appliedEffectIds
                                        do {
                                            val ids = appliedEffectIds.value
                                            val remaining = ids.minus(effectId)
                                        } while (!appliedEffectIds.compareAndSet(ids, remaining))
                                        effectsInteractor.notifyEffectsChanged()
                                    }
                                }
                            }
                        }

                    }
                }
            }
            5 -> {
                val fragment = arg as ImagesEditorFragment
                val pagerHolder = target as ImagesPagerHolder
                val viewModel = fragment.getViewModel()
                val index = pagerHolder.pager.currentItem
                val context = fragment.requireContext()
                val editableUris = viewModel.uiStateFlow.value.editableItems
                // An index past the editable list, or a file that no longer exists, both end in
                // the snackbar below.
                val itemUri = if (index < editableUris.size) {
                    val fileItem = editableUris[index]
                    val localUri = fileItem.uri
                    if (ImagesEditorViewModel.fileExists(fileItem, context)) localUri
                    else {
                        Log.w("ImagesEditorVM", "Cannot provide editable uri: file does not exist!", null)
                        null
                    }
                } else null
                if (itemUri != null) {
                    val callback = fragment.callback
                    // With no callback attached, a valid uri is silently dropped and no snackbar
                    // is shown.
                    if (callback != null) {
                        (callback as VideoCreationActivity).z(itemUri)
                    }
                } else {
                    AppUi.createSnackbar(
                        fragment.binding.root,
                        fragment.requireContext().getString(R.string.err_edit_image_file_not_exists)
                    )
                }
            }
            6 -> {
                val data = arg as ActionUiItem
                val adapter = target as EffectsAdapter
                // Clicks on unavailable or already checked items are ignored.
                if (data.available && !data.checked) adapter.onEffectClick.invoke(data.data)
            }
            7 -> {
                val adapter = arg as ActionEffectTypeAdapter
                val data = target as ActionUiItem
                adapter.onItemClick.invoke(
                    data.data
                )
            }
            8 -> {
                val binding = arg as EditVolumeV2BottomSheetBinding
                val bottomSheet = target as EditVolumeBottomSheet
                val progress = binding.seekBar.progress
                // The callback gets both the old and the new volume, and only when they differ.
                // The sheet is dismissed either way.
                if (progress != bottomSheet.getParams().volume) {
                    val volumeCallback = bottomSheet.volumeCallback
                    if (volumeCallback != null) {
                        val isVideo = bottomSheet.isVideo
                        volumeCallback.onVolumeChanged(bottomSheet.getParams().volume, progress, isVideo)
                    }
                }
                bottomSheet.dismissSheet(false)
            }
            9 -> {
                val dialog = arg as CameraResetDialog
                val function = target as Function0<Unit>
                // The dialog is dismissed before the function runs, so the function sees it
                // already closed.
                dialog.dismiss()
                function.invoke()
            }
            10 -> {
                val adapter = arg as InteractionAdapter
                val model = target as ModelItem
                adapter.onItemClick.invoke(model)
            }
            11 -> {
                val viewHolder = arg as EffectViewHolder
                val effectHandler = target as EffectSelectionListener?
                val selectedEffect = viewHolder.itemView.tag as? g_2
                if (selectedEffect != null) {
                    // Network URLs trigger selection. Other effects are deselected when either
                    // flag is false.
                    if (URLUtil.isNetworkUrl(selectedEffect.a.getUri())) {
                        effectHandler?.let {
                            viewHolder.getAdapterPosition()
                            effectHandler.onEffectSelected(selectedEffect)
                        }
                    } else if (!selectedEffect.b || !selectedEffect.c) {
                        effectHandler?.onEffectDeselected(selectedEffect)
                    }
                }
            }
            12 -> {
                val colorPicker = arg as ColorPickerSheet
                val colorPickerBinding = target as ColorPickerBindings
                // The sheet is dismissed first. The color is still read from the binding
                // afterwards.
                colorPicker.dismissSheet(false)
                colorPicker.colorListener?.onColorSelected(colorPickerBinding.paletteView.selectedColor)
            }
            13 -> {
                val adapter = arg as AlbumAdapter
                val album = target as Album
                adapter.listener.invoke(album)
            }
            14 -> {
                val adapter = arg as GalleryAdapter
                val gallery = target as ImageGalleryResource
                adapter.itemClickHandler.invoke(gallery)
            }
            15 -> {
                val fragment = arg as AlertDialogFragment
                val function = target as Function0<Unit>
                fragment.dismiss()
                function()
            }
            16 -> {
                val stickersFragment = arg as StickersDialogFragment
                val binding = target as SearchBinding
                // The keyboard is hidden before the search starts.
                stickersFragment.hideKeyboard()
                val text = binding.searchField.text
                stickersFragment.viewModelDelegate.value.search(text.toString())
            }
            17 -> {
                val adapter = arg as EditorItemAdapter
                val data = target as CheckableData<*>
                adapter.onItemClick.invoke(data)
            }
            18 -> {
                val adapter = arg as EditorItemAdapter
                val data = target as CheckableData<*>
                adapter.onItemClick.invoke(data)
            }
            19 -> {
                val throttle = arg as ImageLoader?
                val function = target as Function1<View, Unit>
                // With a null throttle the click never reaches the function.
                if (throttle != null) {
                    val clickedView = view!!
                    val timer = throttle as ElapsedTimer
                    if (timer.isExpired()) {
                        // As in type 1, the start time is reset before the call, so re-entrant
                        // clicks count from now.
                        timer.startTime = SystemClock.elapsedRealtime()
                        function(clickedView)
                    }
                }
            }
            20 -> {
                val searchView = arg as EditorSearchView
                val binding = target as LayoutBinding
                // Clears the query, drops focus from the input and hides the clicked view itself.
                searchView.setText("")
                (binding.searchInput as EditText).clearFocus()
                view!!.visibility = View.GONE
            }
            else -> {
                val adapter = arg as GalleryAlbumAdapter
                val album = target as Album
                adapter.onItemClick.invoke(album)
            }
        }
    }
}
