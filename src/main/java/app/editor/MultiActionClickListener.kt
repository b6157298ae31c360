/*
 * Routes one click to a pair of objects chosen when the listener is built, with the integer type
 * picking the branch and arg and target cast to whatever that branch expects. Most branches fetch
 * a callback from an adapter and invoke it with the bound item. Others dismiss a dialog or sheet
 * before running a follow-up function, open a photo editor for the current pager page, start a
 * sticker search, throttle repeated clicks, or clear a search box. Each branch casts arg and
 * target on every click, so a mismatched pair fails only when the view is tapped.
 */
package app.editor

import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.EditText
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ui.widget.EditorSearchView
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.circliva.circliva.R
import app.editor3.EditorItemAdapter
import app.editor3.InterestAdapter
import app.editor3.MultiTypeViewHolder
import app.editor.ui2.EffectsAdapter
import app.editor.ui2.ActionEffectTypeAdapter
import app.editor6.ImagesEditorFragment
import app.editor6.ImagesEditorViewModel
import app.mirefen.ActionUiItem
import app.interaction.InteractionAdapter
import app.stories.EffectViewHolder
import app.stories.EffectSelectionListener
import app.stories.ColorPickerSheet
import app.ui.bindings.ColorPickerBindings
import app.gallery.AlbumAdapter
import app.gallery.GalleryAdapter
import app.gallery3.Album
import app.gallery3.CheckableData
import app.gallery3.ImageGalleryResource
import app.dialog.AlertDialogFragment
import app.ui.binding2.SearchBinding
import app.ui.binding2.ImagesPagerHolder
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

/** The sticker sheet's search text field (the search bar's field, which the show listener reads as binding.editorSearchTextView). */
private val SearchBinding.searchField get() = search.binding.editorSearchTextView

/**
 * arg and target are untyped; each branch's casts are the contract for what must be passed with
 * that type code, and any code without its own branch falls to the last branch.
 */
class MultiActionClickListener(val type: Int, val arg: Any?, val target: Any?) : View.OnClickListener {

    /**
     * view may be null here, but codes 19 and 20 dereference it with !!, so those branches need
     * the clicked view.
     */
    override fun onClick(view: View?) {
        when (type) {
            2 -> {
                val callback = arg as InterestAdapter
                val viewHolder = target as MultiTypeViewHolder
                // The item is looked up by the holder's adapter position in the differ's current
                // list, so it reflects the list at click time rather than at bind time.
                callback.onItemClick.invoke(callback.differ.currentList[viewHolder.getAdapterPosition()])
            }
            3 -> {
                val adapter = arg as EditorItemAdapter
                val model = target as ItemModel
                adapter.onItemClick.invoke(model)
            }
            5 -> {
                val fragment = arg as ImagesEditorFragment
                val pagerHolder = target as ImagesPagerHolder
                val viewModel = fragment.getViewModel()
                val index = pagerHolder.pager.currentItem
                val context = fragment.requireContext()
                val editableUris = viewModel.uiStateFlow.value.editableItems
                // A pager index past the list end and a file that no longer exists both yield
                // null. For example, with 3 editable items and the pager on index 3, the snackbar
                // branch runs.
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
                        (callback as VideoCreationActivity).openPhotoEditor(itemUri)
                    }
                } else {
                    AppUi.createSnackbar(
                        fragment.getBinding12().root,
                        fragment.requireContext().getString(R.string.err_edit_image_file_not_exists)
                    )
                }
            }
            6 -> {
                val data = arg as ActionUiItem
                val adapter = target as EffectsAdapter
                // Only an available, unchecked item reaches the callback, so tapping the already
                // checked effect does nothing.
                if (data.available && !data.checked) adapter.onEffectClick.invoke(data.data)
            }
            7 -> {
                val adapter = arg as ActionEffectTypeAdapter
                val data = target as ActionUiItem
                adapter.listener.invoke(
                    data.data
                )
            }
            9 -> {
                val dialog = arg as CameraResetDialog
                val function = target as Function0<Unit>
                // The dialog is dismissed before the follow-up function runs, so that function
                // runs with the dialog already closing.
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
                val selectedEffect = viewHolder.itemView.tag as? CheckableArEffect
                if (selectedEffect != null) {
                    // An effect whose uri is a network URL is reported as selected; any other uri
                    // goes to the deselect test below.
                    if (URLUtil.isNetworkUrl(selectedEffect.arEffect.uri)) {
                        effectHandler?.let {
                            viewHolder.getAdapterPosition()
                            effectHandler.onEffectSelected(selectedEffect)
                        }
                    } else if (!selectedEffect.checked || !selectedEffect.uncheckable) {
                        // The deselect call happens when the effect is unchecked or is not
                        // uncheckable; with checked and uncheckable both true, neither handler
                        // method is called.
                        effectHandler?.onEffectDeselected(selectedEffect)
                    }
                }
            }
            12 -> {
                val colorPicker = arg as ColorPickerSheet
                val colorPickerBinding = target as ColorPickerBindings
                // The sheet is closed first, then the palette's current color goes to the listener
                // if one is set.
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
                // The keyboard is hidden before the search runs, and the query is the search
                // field's text at click time.
                stickersFragment.hideKeyboard()
                val text = binding.searchField.text
                stickersFragment.viewModelDelegate.value.search(text.toString())
            }
            // Codes 17 and 18 take the same steps, handing the CheckableData to the editor
            // adapter's item callback.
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
                // With no throttle object the click is ignored entirely.
                if (throttle != null) {
                    val clickedView = view!!
                    val timer = throttle as ElapsedTimer
                    // A click is accepted only once the timer has expired, and accepting it
                    // restarts the timer from now. A second tap before expiry is dropped without
                    // calling the function.
                    if (timer.isExpired()) {
                        timer.startTime = SystemClock.elapsedRealtime()
                        function(clickedView)
                    }
                }
            }
            20 -> {
                val searchView = arg as EditorSearchView
                val binding = target as LayoutBinding
                // Clears the query, drops focus from the input, then hides the clicked view
                // itself.
                searchView.setText("")
                (binding.searchInput as EditText).clearFocus()
                view!!.visibility = View.GONE
            }
            else -> {
                // Fallback for every unlisted code, which assumes a gallery album adapter and an
                // Album.
                val adapter = arg as GalleryAlbumAdapter
                val album = target as Album
                adapter.onItemClick.invoke(album)
            }
        }
    }
}
