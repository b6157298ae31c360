package editor.stickers

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.BottomSheetShowListener
import app.camera.reset.BindingFactory
import app.editor3.SelectionListener
import app.editor4.NoDataError
import app.editor7.ProviderLambda
import app.editor9.StickerEffectCreationParams
import app.ui.binding2.SearchBinding
import com.circliva.circliva.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import keyboard.EditTextHelper
import org.koin.core.parameter.ParametersHolder
import stickers.StickerCallback
import viewbinding.viewBinding

/**
 * The editor's sticker sheet, shown in the activity's fragment manager under the tag
 * "EditorStickersDialog": a search field over a grid of GIF stickers from the GIF service
 * (StickersViewModel), four to a row, loading further pages as the grid nears its end. In the ids
 * mode the configured stickers show and the search is hidden (BottomSheetShowListener kind 7 sizes
 * and wires the sheet). A loaded sticker's tap hands its creation params to the editor
 * ([SelectionListener.onSelect], or the second editor's [StickerCallback.onStickerSelected]) and
 * closes the sheet; cancelling it tells the first editor with [SelectionListener.onDismiss]. Without a connection the no-connection panel with its retry button
 * replaces the grid.
 */
class StickersDialogFragment : BottomSheetDialogFragment(R.layout.fragment_editor_stickers) {

    val binding by viewBinding({ BindingFactory(1, 14)(this) as SearchBinding })

    /** The show listener's name for [binding]. */
    fun getStickersBinding(): SearchBinding = binding

    /** The sheet's view model, kept in this sheet's own store (ProviderLambda kind 23). */
    @Suppress("UNCHECKED_CAST")
    val viewModelDelegate: Lazy<StickersViewModel> = lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(23, this, StoreOwnerHolder(this)) as () -> StickersViewModel
    )

    val viewModel: StickersViewModel get() = viewModelDelegate.value

    /** The image loader over this sheet (ProviderLambda kind 22 with the sheet as its source). */
    val imageLoadingLazy: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(22, this, StickersInitializer<ParametersHolder>(this, 0))
    )

    /** The GIF service's configuration (its mode decides between search and configured ids). */
    val giphyConfigLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, StickersInitializer<Any?>(this, 1))

    /** The grid's adapter; its taps come back through StickerDialogCallback kind 2. */
    val stickersAdapterLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, StickersInitializer<Any?>(this, 3))

    /** Loads the next page once the grid's last row comes into view. */
    val lifecycleObserver = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - layoutManager.spanCount) {
                loadNextPage()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dialog = dialog ?: return
        val model = viewModel
        model.stickers.observe(viewLifecycleOwner, StickerDialogCallback(this, 0))
        model.error.observe(viewLifecycleOwner, StickerDialogCallback(this, 1))
        model.pagination.observe(viewLifecycleOwner, Observer { showState() })
        if (model.stickers.value.isNullOrEmpty()) {
            model.search(model.query)
        }
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 7))
    }

    /** The next page of the current query, while the service reports more than are loaded. */
    fun loadNextPage() {
        val model = viewModel
        val page = model.pagination.value ?: return
        val next = page.offset + page.count
        if (page.count > 0 && next < page.totalCount && model.stickers.value.orEmpty().size <= next) {
            model.search(model.query, next)
        }
    }

    /**
     * Shows the no-connection panel for a connection failure (NoDataError), else the grid; the empty
     * text shows when a finished search found nothing.
     */
    fun showState() {
        val model = viewModel
        val error = model.error.value
        val offline = error is NoDataError
        val finished = model.pagination.value != null || error != null
        binding.header.firstView.visibility = if (offline) View.VISIBLE else View.GONE
        binding.results.visibility = if (offline) View.GONE else View.VISIBLE
        binding.emptyText.visibility =
            if (!offline && finished && model.stickers.value.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /** Hands a picked sticker to the editor and closes the sheet; null (preview not loaded) is ignored. */
    fun onStickerPicked(params: StickerEffectCreationParams?) {
        if (params == null) return
        val listener = selectionListener()
        if (listener != null) {
            listener.onSelect(params)
        } else {
            stickerCallback()?.onStickerSelected(params)
        }
        dismiss()
    }

    fun hideKeyboard() {
        EditTextHelper.hideKeyboard(binding.search.binding.editorSearchTextView)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectionListener()?.onDismiss()
    }

    /** The first editor, under the tag that the activity gives it (VideoCreationActivity.openVideoEditor). */
    private fun selectionListener(): SelectionListener? =
        activity?.supportFragmentManager?.findFragmentByTag("VideoEditorFragment") as? SelectionListener

    /**
     * The second editor (EditorFragment, a StickerCallback), which the activity shows in its container under no such tag:
     * the last of the activity's fragments that takes a sticker pick, as the activity finds its current editor.
     */
    private fun stickerCallback(): StickerCallback? =
        activity?.supportFragmentManager?.fragments?.lastOrNull { it is StickerCallback } as? StickerCallback
}
