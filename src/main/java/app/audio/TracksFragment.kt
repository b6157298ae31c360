/*
 * Shows the audio browser's track list and ties playback to the fragment's start and stop. The
 * view model and arguments are created lazily. Once the view exists, the fragment wires the list,
 * requests the tracks and observes the list, screen and progress data until the view's lifecycle
 * ends.
 */
package app.audio

import androidx.lifecycle.distinctUntilChanged
import viewbinding.viewBinding
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LambdaObserver
import app.media.MediaSupport
import app.audio.ItemUpdateCallback as TracksStateObserver
import app.parcel.route.AspectRequest
import app.ui.binding4.ListGroupBinding
import app.ui.tracks.TrackListAdapter
import app.util2.Defaults
import app.util4.CoreUtils
import com.fenriro.sdk.garnerex.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager
import com.circliva.circliva.R
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * Track list page of the audio browser.
 */
internal class TracksFragment : Fragment(R.layout.fragment_audio_browser_v2_tracks) {

    private val binding: ListGroupBinding by viewBinding(ListGroupBinding::bind)

    // The list's binding as the page's Java observers read it (ItemUpdateCallback).
    fun getListBinding(): ListGroupBinding = binding

    /**
     * NONE mode skips locking, so this may only be first read from one thread.
     */
    val viewModel: GarneRexViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(9, this, ComponentGetter(this, 5)) as () -> GarneRexViewModel
    )

    /**
     * Unlike the other lazies, this one synchronizes its first initialization.
     */
    @JvmField
    val lazyView = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProviderLambda(10, this, ScreenAction(this, 0)))

    @JvmField
    val lazyTracks = lazy(LazyThreadSafetyMode.NONE, ScreenAction(this, 1))

    @JvmField
    val lazyPending = lazy(LazyThreadSafetyMode.NONE, ScreenAction(this, 2))

    @JvmField
    val lazyAdapter = lazy(LazyThreadSafetyMode.NONE, ScreenAction(this, 3))

    /**
     * Playback resumes only if the view model allows it, starting from its stored seek position.
     */
    override fun onStart() {
        super.onStart()
        if (viewModel.canPlay) {
            viewModel.player.play(viewModel.seekPosition)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses each time the fragment stops, matching the play in onStart.
        viewModel.pausePlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("ABV2", "Tracks: onViewCreated")

        // The adapter and layout manager are attached before loading, so the first results have a
        // list to fill.
        binding.recyclerView.adapter = lazyAdapter.value as TrackListAdapter
        binding.recyclerView.layoutManager = NoPredictiveAnimationsLinearLayoutManager(requireContext())

        // A missing pending request passes a null id to loadTracks.
        val request = lazyTracks.value as AspectRequest?
        val screenArgs = lazyPending.value as AspectRequest?
        viewModel.loadTracks(true, request, screenArgs?.id)

        // Each observer is bound to the lifecycle from viewLifecycleOwner, so updates stop with it.
        viewModel.trackList.observe(viewLifecycleOwner, LambdaObserver(6, TracksStateObserver(this, 0)))
        // distinctUntilChanged means these observers run only when the value differs from the
        // previous one. trackList passes every emission.
        viewModel.screenState.distinctUntilChanged()
            .observe(viewLifecycleOwner, LambdaObserver(6, TracksStateObserver(this, 1)))
        viewModel.progressPercent.distinctUntilChanged()
            .observe(viewLifecycleOwner, LambdaObserver(6, TracksStateObserver(this, 2)))
    }

    internal companion object {
        val support: MediaSupport = MediaSupport(6)
    }
}
