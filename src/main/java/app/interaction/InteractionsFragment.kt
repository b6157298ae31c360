/*
 * Shows interactions in a bottom-sheet dialog. Its binding, shared view model, spacing, list state
 * and adapter are lazy values, built on first read by ConfigSupplier or
 * SharedViewModelInitializer. onViewCreated wires the close icon and the list, then installs a
 * show listener. Cancelling the sheet calls onLaunched on the editor fragment tagged
 * EditorV1Fragment.
 */
package app.interaction

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util2.Defaults
import com.circliva.circliva.R
import app.editor3.Offset
import app.editor3.OffsetDecoration
import app.util4.CoreUtils
import viewbinding.viewBinding
import app.camera.reset.BindingFactory
import app.editor6.EditorV1ViewModel
import app.editor6.VideoEditorFragment
import app.editor7.ProviderLambda as SharedViewModelInitializer
import app.audio.BottomSheetShowListener
import app.audio.ComponentGetter as OwnerProducer
import app.di2.ApkHelper
import app.interaction.ConfigSupplier as InteractionsFragmentInitializer

class InteractionsFragment :
    BottomSheetDialogFragment(R.layout.fragment_editor_interactions) {

    companion object

    val binding by viewBinding(
        { BindingFactory(1, 2)(this) as app.ui.binding2.ImageRecyclerBinding }
    )

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so these lazy values must only be read from
     * the main thread.
     */
    private val viewModelLazy: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.NONE,
        SharedViewModelInitializer(10, this, OwnerProducer(this, 22))
    )
    val viewModel get() = viewModelLazy.value as EditorV1ViewModel

    /** The sheet's show listener reads the editor's shared view model under this name. */
    fun getInteractionsViewModel() = viewModel

    val interactionsLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, InteractionsFragmentInitializer(this, 0))

    private val spacingLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, InteractionsFragmentInitializer(this, 1))
    /**
     * The supplier's number is truncated to an Int pixel count.
     */
    val spacing get() = (spacingLazy.value as Number).toInt()

    val listStateLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, InteractionsFragmentInitializer(this, 2))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early when the fragment has no dialog, which leaves the view unwired.
        val dialog = dialog ?: return
        with(binding) {
            icon.setOnClickListener { dismiss() }
            list.visibility = View.GONE
            val recyclerView = list.takeIf { it.visibility == View.VISIBLE }
            if (recyclerView != null) {
                recyclerView.addItemDecoration(
                    OffsetDecoration(
                        Offset(
                            spacing,
                            spacing,
                            spacing,
                            spacing
                        )
                    )
                )
                recyclerView.layoutManager = GridLayoutManager(
                    recyclerView.context,
                    2
                )
                recyclerView.adapter = adapter
            }
        }
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 4))
    }

    override fun onCancel(dialog: DialogInterface) {
        // Finds the editor by its fragment tag; when no fragment has that tag, nothing is
        // notified.
        val operationStartingAdapter = requireActivity()
            .supportFragmentManager
            .findFragmentByTag("EditorV1Fragment") as VideoEditorFragment?
        operationStartingAdapter?.onLaunched()
    }

    private val adapterLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, InteractionsFragmentInitializer(this, 3))
    /**
     * The adapter is created on first access through ConfigSupplier index 3 and reused after that.
     */
    private val adapter get() = adapterLazy.value as InteractionAdapter
}
