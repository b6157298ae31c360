/*
 * Runs a track search screen: text typed in the search view reaches SearchCallbacks kind 0 through
 * a DebouncedTextWatcher built with 300L, and that callback resets track state and starts a
 * view-model search. LiveData observers then feed track lists, progress and screen state back into
 * a TrackListAdapter and into the loader and placeholder views. The lifecycle methods work in
 * pairs. onStart resumes playback when allowed and installs a window-insets listener on the decor
 * view. onStop clears focus, removes that listener and pauses playback, and onResume refocuses the
 * field and opens the keyboard.
 */
package app.audio

import androidx.lifecycle.distinctUntilChanged
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.LambdaObserver
import androidx.core.view.ViewCompat
import app.effects7.ImageLoading
import app.files.DebouncedTextWatcher
import app.files.TextChangeWatcher
import app.dispatch.DispatchingListener as FragmentInsetsListener
import app.ui.binding4.FragmentGarneRexV2SearchBinding
import app.ui.tracks.TrackListAdapter
import kotlin.properties.ReadOnlyProperty
import viewbinding.viewBinding
import com.fenriro.sdk.garnerex.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KProperty
import unnamed.AssetPathUtils

public class AudioSearchFragment : Fragment(R.layout.fragment_audio_browser_v2_search) {
    /**
     * viewModelLazy is built with LazyThreadSafetyMode.NONE, so unlike sourceLazy it takes no lock
     * on first access; both are created in init before any lifecycle callback reads them.
     */
    private val viewModelLazy: Lazy<Any?>
    private val sourceLazy: Lazy<Any?>
    private val bindingDelegate: ReadOnlyProperty<Fragment, FragmentGarneRexV2SearchBinding>
    @JvmField
    var searchText: String
    private val callbacks: Function1<Any?, Unit>

    init {
        this.sourceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProviderLambda(8, this, ScreenCallback(this, 0)))
        this.viewModelLazy = lazy(LazyThreadSafetyMode.NONE, ProviderLambda(7, this, ComponentGetter(this, 4)))
        searchText = ""
        bindingDelegate = viewBinding(FragmentGarneRexV2SearchBinding::bind)
        // Built once and shared by the debounced text watcher set up in onViewCreated.
        callbacks = SearchCallbacks(this, 0)
    }

    /**
     * Reads the binding through the delegate, passing the single KProperty stored at index 0 of
     * delegatedProperties as the property argument.
     */
    fun getBinding7(): FragmentGarneRexV2SearchBinding {
        return bindingDelegate.getValue(this, delegatedProperties[0])
    }

    /**
     * The lazy value is typed Any?, so the provider given in init must yield a GarneRexViewModel
     * or this cast throws ClassCastException.
     */
    fun getViewModel(): GarneRexViewModel {
        return viewModelLazy.value as GarneRexViewModel
    }

    public override fun onDestroy() {
        super.onDestroy()
        Log.d("ABV2", "Search: onDestroy")
        val context = getContext()
        if (context != null) {
            CommonHelpers.hideKeyboard(context, getBinding7().searchView)
        }
        val viewModel = getViewModel()
        // Before the fragment goes, the audio source's paging cursor is set back to the view
        // model's pages value, and the published track list is replaced by visibleTracks, so the
        // next observer of trackList sees those tracks.
        viewModel.audioSource.nextPageCursor = viewModel.pages
        viewModel.trackList.value = viewModel.visibleTracks
    }

    public override fun onResume() {
        super.onResume()
        Log.d("ABV2", "Search: onResume")
        val searchView = getBinding7().searchView
        // The keyboard is requested only when focus was actually taken; showSoftInput targets the
        // inner edit text, and the cancel button is shown with it.
        if (searchView.requestFocus()) {
            val context = activity
            val systemService = if (context != null) context.getSystemService("input_method") else null
            (systemService as InputMethodManager).showSoftInput(searchView.editText, 0)
            searchView.setCancelButtonVisibility(true)
        }
    }

    public override fun onStart() {
        super.onStart()
        Log.d("ABV2", "Search: onStart")
        val viewModel = getViewModel()
        // Playback resumes at seekPosition only when canPlay is set.
        if (viewModel.canPlay) {
            viewModel.player.play(viewModel.seekPosition)
        }
        val activity = activity
        if (activity != null) {
            val win = activity.getWindow()
            if (win != null) {
                val decor = win.getDecorView()
                if (decor != null) {
                    // Set on the decor view here and cleared with null in onStop, so the listener
                    // lasts only between those two calls.
                    val listener = FragmentInsetsListener(this, 9)
                    ViewCompat.setOnApplyWindowInsetsListener(decor, listener)
                }
            }
        }
    }

    public override fun onStop() {
        super.onStop()
        Log.d("ABV2", "Search: onStop")
        // Dropping focus here means the next onResume has to take focus afresh before it opens the
        // keyboard.
        getBinding7().searchView.clearFocus()
        val activity = activity
        if (activity != null) {
            val win = activity.getWindow()
            if (win != null) {
                val decor = win.getDecorView()
                if (decor != null) {
                    ViewCompat.setOnApplyWindowInsetsListener(decor, null)
                }
            }
        }
        // Playback is paused on every stop, but onStart resumes it only when canPlay is set.
        getViewModel().pausePlayback()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("ABV2", "Search: onViewCreated")
        val binding = getBinding7()
        val searchView = binding.searchView
        searchView.setHint(resources.getString(R.string.zalvaza_search_hint))
        val editText = searchView.editText
        val watcher = callbacks
        // Two watchers share this edit text: the debounced one hands the text to the shared
        // callbacks, while TextChangeWatcher(1, …) is given the fragment and the binding.
        editText.addTextChangedListener(DebouncedTextWatcher(300L, watcher, editText))
        searchView.editText.addTextChangedListener(TextChangeWatcher(1, this, binding))
        searchView.setCancelButtonClickListener(ScreenCallback(this, 1) as () -> Unit)
        searchView.setDeleteButtonClickListener(ScreenCallback(this, 2) as () -> Unit)

        val viewModel = getViewModel()
        val adapter = TrackListAdapter(
            sourceLazy.value as ImageLoading,
            viewModel.audioSource.placeholderIcon,
            viewModel.connectionCallback,
            viewModel.durationFormatter,
            ScreenCallback(this, 3) as () -> Unit,
            ScreenCallback(this, 4) as () -> Unit
        )
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(NoPredictiveAnimationsLinearLayoutManager(requireContext()))
        viewModel.trackList.observe(viewLifecycleOwner, LambdaObserver(5, AdapterUpdateCallback(adapter, this, 1)))
        val viewEvents = LambdaObserver(5, AdapterUpdateCallback(adapter, this, 0))
        viewModel.progressPercent.distinctUntilChanged().observe(viewLifecycleOwner, viewEvents)
        val state = LambdaObserver(5, ViewEventHandler2(adapter))
        // screenState is observed twice, each time through its own distinctUntilChanged: once by
        // ViewEventHandler2 for the adapter and once by SearchCallbacks kind 1 for the loader and
        // placeholder. A repeated equal state reaches neither.
        viewModel.screenState.distinctUntilChanged().observe(viewLifecycleOwner, state)
        val feed = LambdaObserver(5, SearchCallbacks(this, 1))
        viewModel.screenState.distinctUntilChanged().observe(viewLifecycleOwner, feed)
        val resetFirst = LambdaObserver(5, SearchCallbacks(this, 2))
        // loadingState goes unfiltered to SearchCallbacks kind 2, which hides the keyboard each
        // time the value is true.
        viewModel.loadingState.observe(viewLifecycleOwner, resetFirst)
    }

    public companion object : mode.ModeItem() {
        /** Java reads the companion as `AudioSearchFragment.companion` and holds it as a ModeItem. */
        @JvmField val companion = this

        /**
         * Holds one property reference named "binding", which getBinding7 passes to the delegate
         * as index 0.
         */
        private val delegatedProperties: Array<KProperty<*>> = arrayOf<KProperty<*>>(
            AssetPathUtils.propertyReference(
                AudioSearchFragment::class.java,
                "binding",
                "getBinding()Lcom/fenriro/sdk/garnerex/databinding/FragmentGarneRexV2SearchBinding;", 0
            )
        )
    }
}

/** The sheet's track search page, under the name its back handling checks it by (GarneRexBottomSheet.handleBackClick). */
typealias TrackSearchFragment = AudioSearchFragment
