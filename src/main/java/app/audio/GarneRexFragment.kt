package app.audio

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.asLiveData
import androidx.lifecycle.SwitchedCallback
import app.browser.InProgress
import app.browser.ListItem
import app.browser.PlayerState
import app.browser.TrackListResult
import app.gallery3.TrackValidationResult
import app.parcel.route.DurationTrackData
import app.ui.binding4.GarneRexBinding
import com.circliva.circliva.R
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import flutter.bridge.ChannelHandler
import viewbinding.viewBinding

/**
 * The first music browser: a sheet over the catalog's categories and tracks, or the device's
 * tracks (BrowserViewModel's mode). A tap plays a track, a device track or a downloaded one is
 * checked against the minimum duration and handed to the host (OnMusicTrackHandler) before the
 * sheet closes. GarneRexLauncher opens it with GarneRexArgs under EXTRA_AUDIO_BROWSER_ARGS.
 */
class GarneRexFragment : BottomSheetDialogFragment(R.layout.fragment_audio_browser) {
    val binding: GarneRexBinding by viewBinding(GarneRexBinding::bind)

    @JvmField val args: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, ScreenLambda(this, 3))

    @JvmField val lazyHelper: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, ProviderLambda(0, this, ScreenLambda(this, 2)))

    private val viewModelLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, ProviderLambda(1, this, ComponentGetter(this, 0)))

    val viewModel: BrowserViewModel
        get() = viewModelLazy.value as BrowserViewModel

    /** The rows' scope: ChannelHandler reads the fragment as its state to open a category. */
    @JvmField val itemListener = ChannelHandler(this, 0)

    val listAdapter: TrackAdapter by lazy(LazyThreadSafetyMode.NONE) { ScreenLambda(this, 4).invoke() as TrackAdapter }

    val trackFooterAdapter = TrackFooterAdapter { viewModel.actions.tryEmit(LoadMore) }

    /** READ_MEDIA_AUDIO from Android 13 (API 33), storage before it. */
    @JvmField val audioPermission: String = if (Build.VERSION.SDK_INT >= 33) {
        "android.permission.READ_MEDIA_AUDIO"
    } else {
        "android.permission.READ_EXTERNAL_STORAGE"
    }

    @JvmField val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        PermissionResultHandler(this, 0).onActivityResult(it)
    }

    /** Who gets the picked track: the parent fragment, else the host activity. */
    var selectionCallback: OnMusicTrackHandler? = null

    /** The list, search field and buttons are wired when the sheet shows (BottomSheetShowListener kind 0). */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BackPressDialog(this, requireContext(), theme, 0).also { it.setOnShowListener(BottomSheetShowListener(it, this, 0)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectionCallback = (parentFragment ?: activity) as? OnMusicTrackHandler
        // The search button swaps the title for the search field.
        binding.searchButton.setOnClickListener {
            AppHelpers.setVisibleOrInvisible(binding.titleText, false)
            AppHelpers.setVisibleOrInvisible(binding.searchButton, false)
            AppHelpers.setVisibleOrInvisible(binding.searchView, true)
            binding.searchView.requestFocus()
        }
        val owner = viewLifecycleOwner
        val viewModel = viewModel
        viewModel.connectionState.observe(owner) { GarneRexCallback(this, 1).invoke(it) }
        viewModel.playerState.observe(owner) { GarneRexCallback(this, 2).invoke(it) }
        viewModel._duration.observe(owner) { GarneRexCallback(this, 3).invoke(it) }
        // The active audio track shows only where the host asked for it (the camera).
        if ((args.value as GarneRexArgs).observeActiveAudioTrack) {
            viewModel.pool.observe(owner) { GarneRexCallback(this, 4).invoke(it) }
        } else {
            GarneRexCallback(this, 4).invoke(null)
        }
        viewModel.permissionRequest.asLiveData().observe(owner, LifecycleObserver(this, 0))
        viewModel.connectionLostEvent.asLiveData().observe(owner, LifecycleObserver(this, 1))
        viewModel.closeEvent.asLiveData().observe(owner) { if (it?.consume() == true) dismiss() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.actions.tryEmit(ScreenResumed)
    }

    override fun onPause() {
        super.onPause()
        ScreenLambda(this, 5).invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        selectionCallback = null
    }

    fun setBackEnabled(enabled: Boolean) {
        binding.backButton.setImageResource(if (enabled) R.drawable.ic_music_library_back else R.drawable.ic_music_library_close)
    }

    fun onLoadingShown(content: InProgress, binding: GarneRexBinding) {
        hideMessages(binding)
        AppHelpers.setVisibleOrInvisible(binding.progressBar, true)
    }

    fun onListUpdated(binding: GarneRexBinding) {
        hideMessages(binding)
        AppHelpers.setVisibleOrInvisible(binding.emptyView, listAdapter.itemCount == 0)
    }

    /** Once the new rows are laid out, TrackListScrollAction brings the selected one into view. */
    fun onTracksUpdated(previousItems: List<Any>, selectedItem: ListItem?, content: TrackListResult, binding: GarneRexBinding) {
        onListUpdated(binding)
        binding.recyclerView.post(DispatchRunnable(this, previousItems, selectedItem, content, binding))
    }

    private fun hideMessages(binding: GarneRexBinding) {
        binding.progressBar.visibility = View.GONE
        binding.errorText.visibility = View.GONE
        binding.connectionErrorView.visibility = View.GONE
        binding.retryButton.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
    }

    /** The track downloaded to the device is handed to the host like a picked device track. */
    fun handleTrackRequest(track: DurationTrackData, onHandled: () -> Unit) {
        onHandled()
        selectTrack(track, SwitchedCallback(5, this, track))
    }

    /** The downloaded track's preview stops once it is taken. */
    fun onTrackRequestHandled(track: DurationTrackData) {
        Log.d(TAG, "Track request handled = " + track.uri)
        viewModel.actions.tryEmit(StopEvent.INSTANCE)
    }

    /**
     * Checks the track's file against the minimum duration that the host set; onAccepted gets the
     * track when it passes, otherwise a toast tells why it can't be used.
     */
    fun selectTrack(track: DurationTrackData, onAccepted: (Any?) -> Any?) {
        val minDurationMs = (args.value as GarneRexArgs).minTrackDurationMs
        val result = viewModel.validator.validate(track.uri, minDurationMs)
        if (result == TrackValidationResult.ACCEPTABLE) {
            onAccepted(track)
        } else {
            Log.w(TAG, "Track rejected = " + result)
            Toast.makeText(requireContext(), R.string.audio_browser_track_not_supported, Toast.LENGTH_SHORT).show()
        }
    }

    fun closeScreen() {
        viewModel.actions.tryEmit(StopEvent.INSTANCE)
        dismiss()
    }

    /** Without access to the device's tracks the local browser has nothing to show, so it closes. */
    fun onLocalPermissionDenied() {
        dialog?.onBackPressed()
    }

    companion object {
        private const val TAG = "AudioBrowserV1"
    }
}
