/*
 * Shows one page of the gallery as a grid and sends taps, long presses and preview results to a
 * GalleryPagerCallback. onAttach finds that callback on the parent fragment or the host context.
 * onViewCreated builds the grid, its adapter and scroll listener, then observes GalleryViewModel
 * state. onResume registers the page with the pager and replays the pager's current album and
 * selection. The casts in handleMediaResult, onPause and onResume need the callback to be a
 * GalleryPagerFragment, so any other callback type fails there with a ClassCastException.
 */
package app.gallery4

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import app.effects7.CameraLayoutType
import app.effects7.ImageLoading
import app.gallery3.Album
import app.gallery3.DurationFormatter
import app.gallery3.MediaSource2
import app.gallery3.ValidationResult
import app.stories.BaseStoriesFragment
import app.ui.binding3.ListLayoutBinding
import app.ui.AppUi
import app.util3.onLayoutSelectionChanged
import com.circliva.circliva.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GalleryFragment : BaseStoriesFragment(R.layout.fragment_gallery) {

    val binding by viewBinding(ListLayoutBinding::bind)
    val galleryViewModel: GalleryViewModel by viewModel()
    /**
     * Resolved with this fragment as its parameter and passed to the adapter as its first
     * argument.
     */
    private val sourceType: ImageLoading by inject { parametersOf(this) }
    private val durationFormatter: DurationFormatter by inject(named("galleryDurationFormatter"))
    val args: GalleryArgs by lazy(LazyThreadSafetyMode.NONE) {
        // Arguments are stored under GALLERY_ARGS (GalleryFragmentFactory); a missing entry fails
        // fast here instead of at first use.
        requireNotNull(requireArguments().getParcelable<GalleryArgs>("GALLERY_ARGS"))
    }
    /**
     * Read from args on first access and then kept; the lazy has no synchronization.
     */
    private val galleryFilter: GalleryFilter by lazy(LazyThreadSafetyMode.NONE) {
        args.galleryMediaType
    }

    /**
     * Set in onAttach and cleared in onDetach, so every use goes through a null check.
     */
    @JvmField
    var callback: GalleryPagerCallback? = null
    /**
     * A single instance is kept so that onDestroyView removes the same listener object that
     * onViewCreated added.
     */
    private val scrollListener: GalleryScrollListener by lazy(LazyThreadSafetyMode.NONE) {
        GalleryScrollListener(this)
    }

    /**
     * The root view is padded by the window insets only when the args ask for it.
     */
    override fun insetViews(): Sequence<View> = if (args.addInsets) sequenceOf(binding.root) else emptySequence()

    override fun screenName(): String? = null

    /**
     * The cast throws before onViewCreated has set the adapter and after onDestroyView has set it
     * to null.
     */
    val galleryAdapter: GalleryAdapter
        get() = binding.recycler.adapter as GalleryAdapter

    /**
     * Only VALID_FILE reaches onSuccess. Broken and unsupported files show a snackbar, and any
     * other result is ignored.
     */
    fun handleMediaResult(source: MediaSource2, onSuccess: (MediaSource2) -> Unit) {
        when (source.format) {
            ValidationResult.VALID_FILE -> onSuccess.invoke(source)
            ValidationResult.BROKEN_FILE -> AppUi.createSnackbar(binding.root, getString(R.string.err_gallery_broken_file))
            ValidationResult.UNSUPPORTED_FORMAT -> AppUi.createSnackbar(binding.root, getString(R.string.err_gallery_not_supported_file))
            // Nothing to pick: hand an empty selection over to the pager's target
            ValidationResult.EMPTY -> callback?.let {
                val pager = it as GalleryPagerFragment
                // An EMPTY result still calls the pager's target, with an empty bundle, a single
                // Uri.EMPTY and the pager's mode.
                pager.pagerCallbackTarget?.handleGalleryResult(Bundle.EMPTY, listOf(Uri.EMPTY), pager.args.mode)
            }
            else -> Unit
        }
    }

    fun startPreviewLoading(album: Album, currentSelection: ArrayList<MediaSource2>) {
        galleryViewModel.apply {
            val gridMode = args.mode
            val filter = galleryFilter
            val templateDurations = args.templateDurations

            // For example, three template durations give 3, and no durations give 0.
            selectedMedia = templateDurations?.size ?: 0

            // Cancelling first means a slower load for an earlier album cannot run alongside the
            // new one and overwrite its results.
            pendingJob?.cancel()

            item = gridMode

            // The load runs in viewModelScope, so it outlives this view but is cancelled together
            // with the view model.
            pendingJob = viewModelScope.launch {
                loadMediaCoroutine(
                    galleryViewModel,
                    album,
                    gridMode,
                    templateDurations,
                    ArrayList(currentSelection.map { it.sourceUri }),
                    filter,
                )
            }
        }
    }

    /**
     * For example, if the adapter had {A, B} selected and currentSelection is [B, C], A is
     * deselected and rows A, B and C are notified.
     */
    fun updateSelection(currentSelection: List<SelectedGalleryResource>) {
        if (args.mode == CameraLayoutType.CAMERA_LAYOUTS && args.supportsMultiChoice) {
            onLayoutSelectionChanged(requireActivity())
        }
        val filter = galleryAdapter
        val selectedItems = filter.selectedItems
        // This has to be computed before the clear below, because clear empties the same list.
        val deselectedItems = selectedItems.filter { !currentSelection.contains(it) }

        selectedItems.clear()
        selectedItems.addAll(currentSelection)

        // Adapter positions by source uri, to refresh both the old and the new selection
        val positions = filter.currentList.mapIndexed { index, resource ->
            resource.sourceUri.toString() to index
        }.toMap()
        // A resource whose uri is not in the adapter's current list is skipped.
        val iterator = (deselectedItems + currentSelection).iterator()
        while (iterator.hasNext()) {
            val resource = iterator.next()
            val item = positions[resource.resource.sourceUri.toString()]

            if (item != null) {
                // The payload asks for a partial rebind of the row instead of a full change.
                filter.notifyItemChanged(item, 1)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context. If neither implements the
        // callback, the error is logged and the callback stays null.
        callback = when {
            parentFragment is GalleryPagerCallback -> parentFragment as GalleryPagerCallback
            getContext() is GalleryPagerCallback -> getContext() as GalleryPagerCallback
            else -> {
                if (getContext() == null) {
                    Log.e(GalleryFragment::class.java.simpleName, "Fragment not attached to host", null)
                } else {
                    Log.e(
                        GalleryFragment::class.java.simpleName,
                        "Can not get ${GalleryPagerCallback::class.java.simpleName} callback",
                        null
                    )
                }
                null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        callback?.let {
            val pager = it as GalleryPagerFragment
            // Paired with the add in onResume, so the pager's list changes whenever this page
            // pauses or resumes.
            pager.galleryFragments.remove(this)
        }
    }

    /**
     * The listener and adapter are released before super so the recycler drops them along with the
     * view.
     */
    override fun onDestroyView() {
        binding.recycler.removeOnScrollListener(scrollListener)
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onResume() {
        super.onResume()

        callback?.let {
            val pager = it as GalleryPagerFragment
            pager.galleryFragments.add(this)
            // A weak reference keeps the pager from holding this fragment alive once it is gone.
            pager.listenerRef = WeakReference(this)

            (pager.viewModel.selectedAlbum.value as Album?)?.let { album ->
                pager.fragment?.startPreviewLoading(album, pager.viewModel.selectedItems as ArrayList<MediaSource2>)
            }

            (pager.viewModel.selectedUrisLiveData.value as List<SelectedGalleryResource>?)?.let { items ->
                pager.fragment?.updateSelection(items)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("GalleryFragment", "onViewCreated = ${args.mode}")
        // For example, a width of 360 dp gives 3 columns.
        val spanCount = requireActivity().resources.configuration.screenWidthDp / 120
        val recycler = binding.recycler
        recycler.layoutManager = GridLayoutManager(recycler.context, spanCount)
        recycler.adapter = GalleryAdapter(
            sourceType,
            durationFormatter,
            args.mode == CameraLayoutType.TEMPLATE,
            onItemClick = { resource -> handleMediaResult(resource) { callback?.onMediaSelected(it) } },
            onLongClick = { resource -> callback?.onMediaPreview(resource) }
        )
        recycler.addOnScrollListener(scrollListener)

        // With 3 columns, each load asks for 3 × 3 × 2 = 18 items.
        galleryViewModel.loadSize = spanCount * spanCount * 2

        // Equal consecutive states are skipped, and each new state goes to a fresh
        // GalleryItemHandler.
        galleryViewModel.state.distinctUntilChanged().observe(viewLifecycleOwner) {
            GalleryItemHandler(this, 1)(it)
        }

        // The listener is registered on the activity's fragment manager under a key built from
        // requestKey, and it is removed when the view's lifecycle ends.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PREVIEW_REQUEST_${args.requestKey}",
            viewLifecycleOwner
        ) { _, result ->
            callback?.onPreviewResult(result)
        }
    }

    /**
     * Turns multi-choice off for camera layouts and turns selection mode on. It then animates the
     * radio button on every row that is already attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val binding = binding

        val isCameraLayout = args.mode == CameraLayoutType.CAMERA_LAYOUTS

        galleryAdapter.supportsMultiChoice = !isCameraLayout
        // Rows bound from now on show their radio button too.
        galleryAdapter.selectionMode = true

        val recycler = binding.recycler
        // This cast works because GridLayoutManager, set in onViewCreated, extends
        // LinearLayoutManager.
        val layoutManager = recycler.layoutManager as LinearLayoutManager
        val children = recycler.childCount

        for (i in 0 until children) {
            recycler.getChildAt(i)?.let { child ->
                (recycler.getChildViewHolder(child) as? GalleryItemViewHolder)?.let { holder ->
                    val childPosition = layoutManager.getPosition(child)
                    val isVisible = childPosition >= layoutManager.findFirstVisibleItemPosition() &&
                        childPosition <= layoutManager.findLastVisibleItemPosition()
                    // The second argument is true for attached rows outside the first-to-last
                    // visible range.
                    holder.animateRadioButton(true, !isVisible)
                }
            }
        }
    }

    /**
     * Inheriting GalleryFragmentFactory makes its members callable on the class name.
     */
    companion object : GalleryFragmentFactory()
}
