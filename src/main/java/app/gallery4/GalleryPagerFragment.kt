package app.gallery4

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.gallery3.Album
import app.gallery3.MediaSource2
import app.gallery3.MediaStoreQuery
import app.stories.BaseStoriesFragment
import com.bumptech.glide.c_2
import com.circliva.circliva.R
import com.fenriro.sdk.veui.data.templates.Template
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import gallery.preview.PreviewArgs
import gallery.preview.PreviewFragment
import gallery.preview.PreviewResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.OnGalleryResultHandler
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The media picker: one GalleryFragment page per kind of media that the args allow, a shared
 * selection in GalleryPagerViewModel, and a next button that hands the picked uris to the host
 * (the parent fragment or the activity, an OnGalleryResultHandler) in the args' mode.
 */
class GalleryPagerFragment : BaseStoriesFragment(R.layout.fragment_gallery_pager), GalleryPagerCallback {

    /** Read under EXTRA_ARGUMENTS, the key that GalleryFragmentFactory.newArgumentsFragment stores under. */
    val args: GalleryPagerArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(requireArguments().getParcelable<GalleryPagerArgs>("EXTRA_ARGUMENTS"))
    }
    val viewModel: GalleryPagerViewModel by viewModel()
    var pagerCallbackTarget: OnGalleryResultHandler? = null

    /** The resumed pages; each adds itself in onResume and leaves in onPause. */
    val galleryFragments = LinkedHashSet<GalleryFragment>()

    /** The page resumed last. */
    var listenerRef: WeakReference<GalleryFragment>? = null
    val fragment: GalleryFragment?
        get() = listenerRef?.get()

    /** All media first, then videos, then images, as far as the args allow each. */
    private val pageFilters: List<GalleryFilter> by lazy(LazyThreadSafetyMode.NONE) {
        listOfNotNull(
            GalleryFilter.ALL.takeIf { args.supportsAllMedia },
            GalleryFilter.VIDEO.takeIf { args.supportsVideo },
            GalleryFilter.IMAGE.takeIf { args.supportsImage },
        )
    }

    @Suppress("UNCHECKED_CAST")
    private val selection: ArrayList<MediaSource2>
        get() = viewModel.selectedItems as ArrayList<MediaSource2>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is preferred over the host activity, as for the gallery pages.
        pagerCallbackTarget = parentFragment as? OnGalleryResultHandler ?: context as? OnGalleryResultHandler
    }

    override fun onDetach() {
        super.onDetach()
        pagerCallbackTarget = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.currentMode = args.mode
        val templateDurations = (args.template as? Template)?.clips
        val pager = view.findViewById<ViewPager2>(R.id.galleryViewPager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pageFilters.size

            override fun createFragment(position: Int): Fragment = GalleryFragmentFactory.newGalleryFragment(
                GalleryArgs(args.mode, args.maxItems != 1, pageFilters[position], false, templateDurations)
            )
        }
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.galleryTabs), pager) { tab, position ->
            tab.setText(
                when (pageFilters[position]) {
                    GalleryFilter.ALL -> R.string.album_all_media
                    GalleryFilter.VIDEO -> R.string.camera_record_mode_video
                    GalleryFilter.IMAGE -> R.string.camera_record_mode_photo
                }
            )
        }.attach()

        val nextButton = view.findViewById<TextView>(R.id.galleryNextButtonView)
        nextButton.setOnClickListener {
            // In TEMPLATE mode the import opens the template editor: it reads the template and, in the picks'
            // order, the durations of its clips that the picks fill.
            val extras = (args.template as? Template)?.let { template ->
                bundleOf("template" to template, "templateSelectedDurations" to ArrayList(template.clips.map { it.toInt() }))
            } ?: Bundle.EMPTY
            pagerCallbackTarget?.handleGalleryResult(extras, viewModel.sourceUris, args.mode)
        }
        nextButton.isEnabled = selection.size >= maxOf(args.minItems, 1)

        viewModel.selectedUrisLiveData.observe(viewLifecycleOwner) { items ->
            @Suppress("UNCHECKED_CAST")
            galleryFragments.forEach { it.updateSelection(items as List<SelectedGalleryResource>) }
            nextButton.isEnabled = selection.size >= maxOf(args.minItems, 1)
        }
        viewModel.selectedAlbum.observe(viewLifecycleOwner) { album ->
            galleryFragments.forEach { it.startPreviewLoading(album as Album, selection) }
        }
        if (viewModel.selectedAlbum.value == null) {
            loadAlbums()
        }
    }

    /** Reads the albums of the pages' media from MediaStore; the "all" album, first, is shown. */
    private fun loadAlbums() {
        val context = requireContext().applicationContext
        val allLabel = getString(R.string.album_all_media)
        val types = pageFilters.flatMap { it.types }.distinct()
        viewLifecycleOwner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val albums = withContext(Dispatchers.IO) {
                MediaStoreQuery(viewModel.fileSource).queryAlbums(context, allLabel, types) as List<Album>
            }
            viewModel.selectedItemsLiveData.value = albums
            viewModel.selectedAlbum.value = albums.first()
        }
    }

    /**
     * Selects an unselected item and unselects a selected one; position is the item's place in
     * the selection when known, else -1. A single-choice picker swaps its item; a full selection
     * takes no more.
     */
    fun toggleItem(item: MediaSource2, position: Int) {
        val selected = selection
        val index = if (position in selected.indices && selected[position] == item) position else selected.indexOf(item)
        when {
            index >= 0 -> selected.removeAt(index)
            args.maxItems == 1 -> {
                selected.clear()
                selected.add(item)
            }
            args.maxItems <= 0 || selected.size < args.maxItems -> selected.add(item)
            else -> return
        }
        viewModel.publishItems()
    }

    override fun onMediaSelected(resource: MediaSource2) = toggleItem(resource, -1)

    /**
     * Opens the full-size preview of a long-pressed item over the picker; its result comes back
     * under the requesting page's key, where that page listens.
     */
    override fun onMediaPreview(resource: MediaSource2) {
        val page = fragment ?: return
        val previewArgs = PreviewArgs(
            "PREVIEW_REQUEST_" + page.args.requestKey,
            selection.contains(resource),
            resource.sourceUri,
            Size(resource.width, resource.height),
            resource.isVideo,
            Rect(),
        )
        val preview = PreviewFragment()
        preview.arguments = bundleOf("EXTRA_PREVIEW_ARGS" to previewArgs)
        c_2.a(requireActivity().supportFragmentManager, preview, "PreviewFragment", R.id.videoCreationFragmentContainer, true)
    }

    /** The preview's select button toggles the previewed item, found among the pages' items. */
    override fun onPreviewResult(result: Bundle) {
        val previewResult = result.getParcelable<PreviewResult>("KEY_PREVIEW_RESULT") ?: return
        if (!previewResult.selectionChanged) return
        val item = galleryFragments.asSequence()
            .flatMap { it.galleryViewModel.items.asSequence() }
            .firstOrNull { it.sourceUri == previewResult.uri } ?: return
        toggleItem(item, -1)
    }

    /** Items that a page no longer shows leave the selection. */
    override fun deselectItems(items: List<MediaSource2>) {
        if (selection.removeAll(items.toSet())) {
            viewModel.publishItems()
        }
    }

    companion object
}
