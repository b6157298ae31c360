package app.gallery4

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import adapters.LabelListAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.camera.reset.BindingFactory
import app.di.wiring.DefinitionLambda
import app.editor.ui.PreviewLauncher
import app.editor6.ImagesEditorFragment
import app.editor9.EditorArgs
import app.effects7.CameraLayoutType
import app.effects7.ImageLoading
import app.effects7.VideoSourceType
import app.gallery3.Album
import app.gallery3.DurationFormatter
import app.gallery3.MediaSource2
import app.gallery3.MediaStoreQuery
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.stories.BaseStoriesFragment
import app.ui.binding3.PrireNixBinding
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R
import com.fenriro.sdk.veui.data.templates.Template
import com.google.android.material.tabs.TabLayoutMediator
import editor2.TemplatesListFragment
import gallery.preview.PreviewResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.OnGalleryResultHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import viewbinding.viewBinding

/**
 * The media picker: one GalleryFragment page per kind of media that the args allow, a shared
 * selection in GalleryPagerViewModel, and a next button that hands the picked uris to the host
 * (the parent fragment or the activity, an OnGalleryResultHandler) in the args' mode. Its views are
 * BindingFactory kind 20's; in NORMAL mode the picks are listed below the pages, and picked photos
 * can be edited in the images editor first. In the modes that AI clipping switches between, it
 * offers AI clipping and the templates list.
 */
class GalleryPagerFragment : BaseStoriesFragment(R.layout.fragment_gallery_pager), GalleryPagerCallback {

    /** Read under EXTRA_ARGUMENTS, the key that GalleryFragmentFactory.newArgumentsFragment stores under. */
    val args: GalleryPagerArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(requireArguments().getParcelable<GalleryPagerArgs>("EXTRA_ARGUMENTS"))
    }
    val viewModel: GalleryPagerViewModel by viewModel()
    /** The pager's views, as BindingFactory kind 20 looks them up. */
    val binding by viewBinding({ BindingFactory(1, 20)(this) as PrireNixBinding })
    private val imageLoading: ImageLoading by inject { parametersOf(this) }
    private val durationFormatter: DurationFormatter by inject(named("galleryDurationFormatter"))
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
        val pager = binding.viewPager
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pageFilters.size

            override fun createFragment(position: Int): Fragment = GalleryFragmentFactory.newGalleryFragment(
                GalleryArgs(args.mode, args.maxItems != 1, pageFilters[position], false, templateDurations)
            )
        }
        TabLayoutMediator(binding.galleryTabs, pager) { tab, position ->
            tab.setText(
                when (pageFilters[position]) {
                    GalleryFilter.ALL -> R.string.album_all_media
                    GalleryFilter.VIDEO -> R.string.camera_record_mode_video
                    GalleryFilter.IMAGE -> R.string.camera_record_mode_photo
                }
            )
        }.attach()

        val nextButton = binding.nextButton
        nextButton.setOnClickListener {
            // In TEMPLATE mode the import opens the template editor: it reads the template and, in the picks'
            // order, the durations of its clips that the picks fill.
            val extras = (args.template as? Template)?.let { template ->
                bundleOf("template" to template, "templateSelectedDurations" to ArrayList(template.clips.map { it.toInt() }))
            } ?: Bundle.EMPTY
            pagerCallbackTarget?.handleGalleryResult(extras, viewModel.sourceUris, viewModel.currentMode)
        }
        nextButton.isEnabled = selection.size >= maxOf(args.minItems, 1)
        binding.fullWidthActionButton.setOnClickListener { editImages(selection.filter { !it.isVideo }) }

        // Where the pager offers AI clipping (checkPrireNix), its button switches between the modes that it inspects
        // (NORMAL and AI_CLIPPING); in AI_CLIPPING mode the description and the clipping next show, which hands the
        // picks over for AI clipping.
        binding.buttonsContainer.visibility = if (viewModel.checkPrireNix()) View.VISIBLE else View.GONE
        binding.clippingButton.setOnClickListener {
            if (viewModel.checkPrireNix()) {
                viewModel.currentMode = if (viewModel.currentMode == CameraLayoutType.AI_CLIPPING) CameraLayoutType.NORMAL else CameraLayoutType.AI_CLIPPING
                // The views follow the mode as they follow the picks (the selection's observer below).
                viewModel.publishItems()
            }
        }
        binding.clippingNextButton.setOnClickListener {
            pagerCallbackTarget?.handleGalleryResult(Bundle.EMPTY, viewModel.sourceUris, CameraLayoutType.AI_CLIPPING)
        }
        // The AI clipping or templates list, in the same modes: its templates entry opens the templates list over the
        // pager, hosted by the activity, which opens a tapped template's preview (OnTemplateListReadyCallback).
        if (args.mode in viewModel.availableModes) {
            binding.templatesRecyclerView.visibility = View.VISIBLE
            binding.templatesRecyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            binding.templatesRecyclerView.adapter = object : LabelListAdapter<Int>(SAME_LABEL, { openTemplates() }) {
                override fun bindLabel(label: TextView, item: Int) = label.setText(item)
            }.apply { submitList(listOf(R.string.templates)) }
        }

        // The picks, in order, in the selected media list (its delete button drops one: DefinitionLambda's toggle), and
        // while photos are picked, the button that edits them.
        val selectedAdapter = SelectedThumbnailAdapter(imageLoading, durationFormatter, DefinitionLambda(this, 11))
        binding.normalModeRecyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        binding.normalModeRecyclerView.adapter = selectedAdapter
        viewModel.selectedUrisLiveData.observe(viewLifecycleOwner) { items ->
            @Suppress("UNCHECKED_CAST")
            galleryFragments.forEach { it.updateSelection(items as List<SelectedGalleryResource>) }
            nextButton.isEnabled = selection.size >= maxOf(args.minItems, 1)
            selectedAdapter.submitList(ArrayList(selection))
            val mode = viewModel.currentMode
            binding.normalModeContainer.visibility = if (mode == CameraLayoutType.NORMAL && selection.isNotEmpty()) View.VISIBLE else View.GONE
            binding.bottomContainer.visibility = if (mode == CameraLayoutType.NORMAL && selection.any { !it.isVideo }) View.VISIBLE else View.GONE
            val clipping = if (mode == CameraLayoutType.AI_CLIPPING) View.VISIBLE else View.GONE
            binding.descriptionView.visibility = clipping
            binding.clippingNextButton.visibility = clipping
            nextButton.visibility = if (mode == CameraLayoutType.AI_CLIPPING) View.GONE else View.VISIBLE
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
     * Opens the images editor over the pager on the picked photos, each a range of its own picture (its id the
     * pick's). It goes on the back stack under the pager's name, which its records pop back to (EditorEventCollector
     * kind 1, then updateItems).
     */
    private fun editImages(photos: List<MediaSource2>) {
        val ranges = photos.map {
            VideoRecordRange(mediaId = it.sourceId, durationMs = 0L, speed = 1f, sourceUri = it.sourceUri, type = VideoSourceType.SLIDESHOW,
                imageSourceUri = it.sourceUri, pipApplied = false, containsAudio = false)
        }
        val editor = ImagesEditorFragment()
        editor.arguments = bundleOf("EXTRA_EDITOR_ARGS" to EditorArgs(VideoRangeList(ranges), true, false, true))
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.videoCreationFragmentContainer, editor, "ImagesEditorFragment")
            .addToBackStack("GalleryPagerFragment")
            .commit()
    }

    /** Opens the templates list in the activity's container, on the back stack, so back returns to the pager. */
    private fun openTemplates() {
        CommonHelpers.replaceFragment(requireActivity().supportFragmentManager, TemplatesListFragment(), "TemplatesListFragment", R.id.videoCreationFragmentContainer, true)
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
     * Opens the full-size preview of a tapped item over the picker from its row (PreviewLauncher); its result comes
     * back under the requesting page's key, where that page listens.
     */
    override fun onMediaPreview(resource: MediaSource2) {
        val page = fragment ?: return
        val row = page.binding.recycler.findViewHolderForAdapterPosition(page.galleryAdapter.currentList.indexOf(resource))!!
        PreviewLauncher(1, row.itemView, page, resource, resource).invoke()
    }

    /**
     * The preview's select button toggles the previewed item, found among the pages' validated rows, checked as a long
     * press is.
     */
    override fun onPreviewResult(result: Bundle) {
        val previewResult = result.getParcelable<PreviewResult>("KEY_PREVIEW_RESULT") ?: return
        if (!previewResult.selectionChanged) return
        val item = galleryFragments.asSequence()
            .flatMap { it.galleryAdapter.currentList.asSequence() }
            .firstOrNull { it.sourceUri == previewResult.uri } ?: return
        fragment?.handleMediaResult(item, ::onMediaSelected)
    }

    /** Items that a page no longer shows leave the selection. */
    override fun deselectItems(items: List<MediaSource2>) {
        if (selection.removeAll(items.toSet())) {
            viewModel.publishItems()
        }
    }

    companion object {
        private val SAME_LABEL = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        }
    }
}
