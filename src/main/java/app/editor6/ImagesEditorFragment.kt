/*
 * Runs a bottom-sheet editor for a set of images, with its state kept in ImagesEditorViewModel.
 * onCreate keeps only the item ranges whose image source is an existing file. With none left it
 * leaves at once and shows a toast; otherwise it publishes a UiState of those files, their
 * unchecked thumbnails and all ranges, and selects the first image. onViewCreated wires the
 * header, toggle and confirm buttons, the thumbs recycler, the images pager and two lifecycle
 * collectors, and onDestroyView takes that wiring apart again. The DeleteCaptionsAction callback
 * lives from onAttach to onDestroy.
 */
package app.editor6

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentBackPressedCallback
import androidx.lifecycle.Lifecycle
import app.crypto.legacy.ErrorReporter
import app.dialog.AlertDialogFragment
import app.editor.MultiActionClickListener
import app.editor.ScopedInstanceSupplier
import app.editor3.ClickListener
import app.editor3.EffectAdapter
import app.editor7.BaseTrimBottomSheet
import app.gallery3.CheckableData
import app.audio.ComponentGetter as OwnerSupplier
import app.audio.ProviderLambda as ViewModelLazyInit
import app.parcel.base.ThumbItem
import app.ui.AppUi
import app.ui.binding2.ImagesPagerHolder
import app.util2.Defaults
import app.util4.CoreUtils
import viewbinding.viewBinding
import kotlinx.coroutines.flow.update
import trimmer.TrimmerThumbAdapter
import scopes.launchOnLifecycle
import com.google.android.gms.internal.play_billing.AppHelpers
import com.circliva.circliva.R

class ImagesEditorFragment : BaseTrimBottomSheet(R.layout.fragment_images_editor) {
    val bindingDelegate = viewBinding(ImagesPagerHolder::bind)
    private val binding: ImagesPagerHolder by bindingDelegate
    var callback: DeleteCaptionsAction? = null
    /**
     * Both lazies skip synchronization, so they are meant to be read only from the main thread, as
     * the lifecycle methods here do.
     */
    val itemsLazy = lazy(LazyThreadSafetyMode.NONE, ScopedInstanceSupplier(this, 28))
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelLazyInit(27, this, OwnerSupplier(this, 15)))
    var timelineAdapter: TrimmerThumbAdapter? = null
    var thumbsAdapter: EffectAdapter? = null
    /**
     * Created with the fragment and registered in onViewCreated, then unregistered and set to null
     * in onDestroyView; once it is null, a later onViewCreated registers nothing.
     */
    var pageChangeCallback: MultiCallback? = MultiCallback(this, 0)
    override val backPressedCallback: OnBackPressedCallback = FragmentBackPressedCallback(this, 8)
    override val rootLayout: ConstraintLayout get() = getBinding12().rootLayout

    fun getBinding12(): ImagesPagerHolder = binding

    fun getViewModel(): ImagesEditorViewModel = viewModelLazy.value as ImagesEditorViewModel

    override fun onAttach(context: Context) {

        super.onAttach(context)
        val parent = parentFragment
        // The parent fragment is tried before the host context. If neither implements
        // DeleteCaptionsAction the callback stays null and the reason is logged, with a null
        // context reported as not attached.
        callback = when {
            parent is DeleteCaptionsAction -> parent
            getContext() is DeleteCaptionsAction -> getContext() as DeleteCaptionsAction
            else -> {

                if (getContext() == null) {
                    Log.e(ImagesEditorFragment::class.java.simpleName, "Fragment not attached to host", null)
                } else {
                    ErrorReporter.logJoined("Can not get ", DeleteCaptionsAction::class.java.simpleName, " callback", ImagesEditorFragment::class.java.simpleName, null)
                }

                null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val viewModel = getViewModel()
        val videoRanges = itemsLazy.value.videoRanges
        val ranges = videoRanges.items
        val context = requireContext()
        viewModel.progressFlow.update { null }
        // A range is kept only if its imageSourceUri is non-null, not Uri.EMPTY, and the file
        // exists. For example, three ranges with a null URI, an EMPTY URI and one existing file
        // give a one-element list.
        val rangesList = ranges.mapNotNull { range ->
            val uri = range.imageSourceUri
            if (uri != null) {
                val pair = if (uri == Uri.EMPTY) null else IdUriPair(range.mediaId, uri)
                if (pair != null && ImagesEditorViewModel.fileExists(pair, context)) pair else null
            } else {
                null
            }
        }

        if (rangesList.isEmpty()) {
            Log.w("ImagesEditorFragment", "Cannot prepare images for editing: empty files!", null)

            // Back-press handling is switched off before popping, and the return below skips
            // publishing any UI state.
            backPressedCallback.isEnabled = false
            requireActivity().supportFragmentManager.popBackStack()
            val context1 = requireContext()
            val string = context1.getString(R.string.err_edit_image_file_not_exists)
            AppUi.showToast(0, context1, string)
            return
        }

        val thumbData = ranges.mapNotNull { range ->
            val match = rangesList.firstOrNull { it.id == range.mediaId }
            // Thumbnails follow the order of the full range list but include only ranges that
            // passed the filter, matched by mediaId, each starting unchecked; uuid!! throws if a
            // matched id has no UUID.
            if (match == null) null else CheckableData(ThumbItem(range.mediaId.uuid!!, range.sourceUri, null, 0.0f), false)
        }

        viewModel.uiStateFlow.update { UiState(rangesList, thumbData, ranges) }
        if (ranges.isNotEmpty()) viewModel.selectImage(0)
    }

    override fun onDestroyView() {

        getViewModel().reset()

        // Dismisses an alert dialog left open under the EditorAlertDialogFragment tag, if there is
        // one.
        val alertDialog = parentFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as? AlertDialogFragment
        alertDialog?.dismiss()
        val binding12 = getBinding12()

        pageChangeCallback?.let {

            binding12.imagesPager.unregisterOnPageChangeCallback(it)
        }
        val previewLayout = binding12.header.secondaryText as AppCompatImageView
        val actionButton = binding12.confirmButton
        val previewButton = binding12.toggleButton
        // Clearing the adapters drops the pager's and recycler's references to adapters built with
        // this fragment, such as the EffectAdapter.
        binding12.imagesPager.adapter = null
        binding12.thumbsRecycler.adapter = null
        // Listeners, backgrounds and foregrounds are cleared on the toggle, confirm and header
        // views, and the toggle and confirm buttons are removed from their parents.
        previewButton.setOnClickListener(null)
        actionButton.setOnClickListener(null)
        previewLayout.setOnClickListener(null)
        previewButton.background = null
        previewButton.foreground = null
        actionButton.background = null
        actionButton.foreground = null
        previewLayout.background = null
        previewLayout.foreground = null
        previewButton.parent?.let { parent ->

            if (parent is ViewGroup) parent.removeView(previewButton)
        }
        actionButton.parent?.let { parent ->

            if (parent is ViewGroup) parent.removeView(actionButton)
        }
        pageChangeCallback = null
        thumbsAdapter = null
        timelineAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than onDestroyView, so the callback stays set across view
        // re-creation for as long as the fragment exists.
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = getBinding12()

        val previewButton = b.header.secondaryText as AppCompatImageView
        // The header's secondary text view acts as a button handled by EditorEventHandler kind 0.
        AppHelpers.setOnClickListener(previewButton, EditorEventHandler(this, 0))

        val titleView = b.header.primaryText as TextView
        titleView.setVisibility(8)

        val titleText = b.header.titleText as TextView
        titleText.setVisibility(View.VISIBLE)
        titleText.setText(getString(R.string.edit_images))
        val mute = b.toggleButton

        // The toggle starts activated, and ClickListener kind 3 handles its taps.
        mute.setActivated(true)
        mute.setOnClickListener(ClickListener(this, 3))

        // The thumbs recycler shows this TrimmerThumbAdapter, kept in timelineAdapter, and
        // EditorEventHandler kind 1 receives its events.
        val trimmerThumbAdapter = TrimmerThumbAdapter(getController(), EditorEventHandler(this, 1))
        timelineAdapter = trimmerThumbAdapter
        b.thumbsRecycler.setAdapter(trimmerThumbAdapter)

        val doneButton = b.confirmButton

        doneButton.setActivated(true)
        val binding = b
        doneButton.setOnClickListener(MultiActionClickListener(5, this, binding))
        // The images pager shows this EffectAdapter, kept in thumbsAdapter.
        val effectAdapter = EffectAdapter(this, getController())

        thumbsAdapter = effectAdapter
        val viewPager2 = b.imagesPager

        viewPager2.setAdapter(effectAdapter)
        viewPager2.setPageTransformer(PayloadWrapper())

        // Keeps two pages on each side of the current one alive, so neighbouring images stay laid
        // out.
        viewPager2.setOffscreenPageLimit(2)

        viewPager2.setPadding(0, 0, 0, 0)

        pageChangeCallback?.let {

            viewPager2.registerOnPageChangeCallback(it)
        }
        // EditorCollectLambda kinds 0 and 1 are launched through launchOnLifecycle with the
        // STARTED state.
        launchOnLifecycle(Lifecycle.State.STARTED, EditorCollectLambda(0, this))

        launchOnLifecycle(Lifecycle.State.STARTED, EditorCollectLambda(1, this))
    }

    override fun getTitle(): String = "images_editor"

    override fun getEmptyItems(): Sequence<View> = sequenceOf(getBinding12().controlsPanel)

    companion object {
        // The fragment's delegated properties (its binding), as the Java page callbacks read them (MultiCallback,
        // EditorEventHandler).
        @JvmField
        val bindingProperties: Array<kotlin.reflect.KProperty<*>> = arrayOf(ImagesEditorFragment::binding)
    }
}
