package app.audio

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import app.browser.ContentOptions
import com.circliva.circliva.R
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2MainBinding
import com.fenriro.sdk.garnerex.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager
import unnamed.ValueFactory
import viewbinding.viewBinding

/**
 * The music library's main page, the library sheet's first: the search field, then the categories,
 * the playlists row and the artists row, each under its header, then the tracks header and the
 * track list, in one list. The source's options decide
 * which sections show and whether the categories come first (LazyProviderLambda 10).
 */
class GarneRexV2MainFragment : Fragment(R.layout.fragment_audio_browser_v2_main) {

    val binding: FragmentGarneRexV2MainBinding by viewBinding(FragmentGarneRexV2MainBinding::bind)

    /** Shared with the sheet and its other pages: the activity's GarneRexViewModel. */
    val viewModel: GarneRexViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ProviderLambda(5, this, ComponentGetter(this, 3)).invoke() as GarneRexViewModel
    }

    /** The image loader of the rows, made with this page's base context. */
    val config = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProviderLambda(6, this, LazyProviderLambda(this, 0)))

    /** Which sections the source offers, and their order. */
    val settings: ContentOptions
        get() = viewModel.audioSource.config

    /** The last tap time of the category and row items, which share one 500 ms debounce. */
    val startTime = ClickTime()

    val titleAdapter = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 2))
    val footerState = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 3))
    val selectionState = lazy(LazyThreadSafetyMode.NONE, ValueFactory(13))

    val filterState = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 15))
    val pagerState = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 13))
    val searchResults = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 8))

    val emptyState = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 12))
    val sortOptions = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 1))
    val headerState = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 11))

    val tracksHeader = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 14))

    @JvmField
    val networkState = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 6))

    /** The sections and the track list in one adapter. */
    val adapter = lazy(LazyThreadSafetyMode.NONE, LazyProviderLambda(this, 10))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated")
        val mainAdapter = adapter.value as ConcatAdapter
        binding.recyclerView.setLayoutManager(NoPredictiveAnimationsLinearLayoutManager(requireContext()))
        binding.recyclerView.setAdapter(mainAdapter)
        (titleAdapter.value as MusicCategoryAdapter).submitList(viewModel.audioSource.loadCollections(resources))
        // The search field opens the search page (StatusCallback 0), where the source offers a search.
        binding.searchView.isVisible = settings.includeSearch
        binding.searchView.setOnClickListener { StatusCallback(this, 0).invoke(it) }
        val tracks = StatusCallback(this, 5)
        viewModel.trackList.observe(viewLifecycleOwner) { tracks(it) }
        val status = StatusCallback(this, 6)
        viewModel.screenState.observe(viewLifecycleOwner) { status(it) }
        // Every section above the track list is one row, so the track list starts after them.
        val progress = ViewEventHandler(mainAdapter.adapters.size, 0, this)
        viewModel.progressPercent.observe(viewLifecycleOwner) { progress.invoke(it) }
    }

    class ClickTime {
        var lastClickTime: Long = 0L
    }

    companion object {
        private const val TAG = "ABV2Main"
    }
}
