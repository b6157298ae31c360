/*
 * Shows a three-column media grid and a collapsible albums list, wiring both RecyclerViews to
 * adapters and a scroll listener obtained from GalleryFactory. Views are looked up in onCreateView
 * and held in binding until onDestroyView detaches the adapters and drops it, so every binding!!
 * access is only valid between those two calls. Each onResume asks GalleryViewModel to reload with
 * the activity's permission state. The view model's updatedItem, albumList and content LiveData
 * then drive the adapters, and onContentSubmitted asks for item validation after a new list is
 * shown.
 */
package app.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gallerybinding.GalleryBinding as ProgressPanelBinding
import app.stories.BaseStoriesFragment
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.circliva.circliva.R

class GalleryFragment : BaseStoriesFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the !! reads elsewhere throw outside that
     * window.
     */
    var binding: ProgressPanelBinding? = null
    /**
     * Set in onAttach by casting the host; a host of any other type throws ClassCastException
     * there.
     */
    private lateinit var activity: PhotoCreationActivity
    val mainAdapter by lazy {
        GalleryFactory(this, 0)() as GalleryAdapter
    }
    val albumsAdapter by lazy {
        GalleryFactory(this, 2)() as AlbumAdapter
    }
    /**
     * Created on first use without locking; it is first read in onViewCreated on the main thread.
     */
    private val itemDecoration by lazy(LazyThreadSafetyMode.NONE) {
        GalleryFactory(this, 3)() as ScrollListener
    }
    /**
     * Scoped to this fragment, so the same view model and its loaded lists outlive recreation of
     * the view.
     */
    val viewModel: GalleryViewModel by viewModels {
        GalleryFactory(this, 4)() as ViewModelFactory
    }

    fun toggleAlbums() {
        val button = binding!!.root as ImageButton
        val albums = binding!!.secondaryView as RecyclerView
        // The button's selected state decides visibility: selected shows the albums list,
        // unselected removes it from the layout.
        button.isSelected = !button.isSelected
        albums.visibility = when (button.isSelected) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // Covers are resolved only when the list becomes visible, not when it is hidden.
        if (albums.visibility == View.VISIBLE) viewModel.refreshAlbumCovers()
    }

    /**
     * After a new list is shown: back to the top when the album changed, then the shown images are
     * validated so that their thumbnails load.
     */
    fun onContentSubmitted(content: Content) {
        if (content.isAlbumChanged) (binding!!.footerView as RecyclerView).scrollToPosition(0)
        // A null range covers every image cell of the current content and cancels any earlier
        // range job.
        viewModel.loadRange(null)
    }

    // Base Methods

    override fun screenName(): String {
        return "photo_editor_gallery"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity() as PhotoCreationActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gallery_pe, container, false)

        // Fails like a generated view binding when a required view is missing
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val albumButton = requireChild<ImageButton>(R.id.albumsButton)
        val albums = requireChild<RecyclerView>(R.id.albumsRecyclerView)
        val backButton = requireChild<ImageView>(R.id.backButton)
        val titleText = requireChild<TextView>(R.id.currentAlbum)
        val emptyText = requireChild<TextView>(R.id.emptyGallery)
        // These two are only checked for presence, so a layout missing either still fails here.
        requireChild<LinearLayout>(R.id.galleryTitleViewContainer)
        requireChild<Guideline>(R.id.guideline)
        val media = requireChild<RecyclerView>(R.id.mainRecyclerView)

        val layout = view as ConstraintLayout
        // Arguments are positional; the fields read later (root, secondaryView, footerView,
        // iconView, titleText) are cast back to the view types they are used as.
        binding = ProgressPanelBinding(layout, albumButton, albums, backButton, titleText, emptyText, media)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Adapters are detached before binding is dropped so the RecyclerViews stop referencing
        // the lazily created adapters, which live as long as the fragment.
        binding!!.footerView.run { (this as RecyclerView).adapter = null }
        binding!!.secondaryView.run { (this as RecyclerView).adapter = null }
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission change made while the screen was away reloads the
        // gallery or clears it.
        viewModel.init(getString(R.string.album_all_media), (requireActivity() as PhotoCreationActivity).getPermissionState())
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.footerView.run {
            this as RecyclerView
            layoutManager = GridLayoutManager(context, 3)
            adapter = mainAdapter
            // With no item animator, single-item changes pushed through updatedItem rebind in
            // place without change animations.
            itemAnimator = null
            addOnScrollListener(itemDecoration)
        }

        binding!!.secondaryView.run {
            this as RecyclerView
            itemAnimator = null
            adapter = albumsAdapter
        }

        binding!!.titleText.setOnClickListener { toggleAlbums() }

        binding!!.root.run {
            this as ImageButton
            setOnClickListener { toggleAlbums() }
        }

        binding!!.iconView.run {
            this as ImageView
            setOnClickListener { activity.onBackPressed() }
        }

        // Observers are bound to viewLifecycleOwner, so they stop with the view and never reach a
        // null binding after onDestroyView.
        viewModel.run {

            updatedItem.observe(viewLifecycleOwner) { item ->
                mainAdapter.updateItem(item)
            }

            albumList.observe(viewLifecycleOwner) { albumItems ->
                GalleryResultHandler(this@GalleryFragment, 2)(albumItems)
            }

            content.observe(viewLifecycleOwner) { state ->
                GalleryResultHandler(this@GalleryFragment, 3)(state)
            }

        }
    }

}
