/*
 * Full-screen bottom sheet dialog that hosts a stack of child fragments in fragment_container for
 * browsing music and hands the chosen track to a host handler. The navigation methods reset the
 * view model's track state and add a child fragment with a title string, and updateToolbar shows
 * the top back-stack entry's name as the header. handleBackClick pops both the view model's
 * backStack list and the child fragment stack, or dismisses when one entry or none is left.
 * Handlers found in onAttach receive the result, and onDismiss releases the player, clears loading
 * and prunes the view model's page list.
 */
package app.audio

import viewbinding.viewBinding
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.EventObserver
import androidx.lifecycle.LambdaObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util2.Defaults
import app.util4.CoreUtils.Companion.isLtrLayout
import app.editor7.EditorFragment
import analytics.events.ScreenOpenEvent
import app.gallery3.TrackData
import app.parcel.route.AspectRequest
import app.parcel.route.TagType
import app.editor.LambdaDispatcher
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2BottomSheetBinding
import com.fenriro.sdk.core.ui.OnGarneRexContentCloseHandler
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.bumptech.glide.CommonHelpers
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlin.LazyThreadSafetyMode
import kotlin.collections.removeAll
import kotlin.collections.emptyList
import kotlin.lazy

/**
 * Also implements OnMusicTrackHandler, so a selection that reaches onTrackSelected is passed on to
 * the host's handler and closes the sheet.
 */
internal class GarneRexBottomSheet : BottomSheetDialogFragment(R.layout.fragment_audio_browser_v2_bottom_sheet), OnMusicTrackHandler, GarneRexHost {
    val binding: FragmentGarneRexV2BottomSheetBinding by viewBinding(FragmentGarneRexV2BottomSheetBinding::bind)

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the view model is built on first access and
     * that access should stay on the main thread.
     */
    override val viewModel: GarneRexViewModel by lazy(LazyThreadSafetyMode.NONE, ProviderLambda(2, this, ComponentGetter(this, 1)) as () -> GarneRexViewModel)

    /**
     * Resolved on first use, which in the shown code is onDismiss reading requireCutting, after
     * newInstance has set the arguments.
     */
    val playerSettings: GarneRexV2Args by lazy(LazyThreadSafetyMode.NONE, LibraryLambda(this, 2) as () -> GarneRexV2Args)

    /**
     * Chosen by platform level: SDK 33 and up gives READ_MEDIA_AUDIO, while SDK 32 or lower gives
     * READ_EXTERNAL_STORAGE.
     */
    @JvmField
    val readAudioPermission: String = if (Build.VERSION.SDK_INT >= 33) {
        "android.permission.READ_MEDIA_AUDIO"
    } else {
        "android.permission.READ_EXTERNAL_STORAGE"
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is started. If the user denies, the sheet closes. If they grant, the open event is
     * logged and the main page is shown.
     */
    @JvmField
    internal val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        granted.let {
            if (!it) {
                dismiss()
                return@registerForActivityResult
            }
            viewModel.postEvent(ScreenOpenEvent("", resources.isLtrLayout))
            val fragment = childFragmentManager
            val fragment2 = GarneRexV2MainFragment()
            // Same main page and title that onViewCreated adds when hasPermissions() is true.
            CommonHelpers.addFragment(fragment, fragment2, getString(R.string.music_library_header_music), R.id.fragment_container, true)
        }
    }

    /**
     * Set in onAttach and cleared after the first forwarded selection and in onDetach, so one
     * sheet sends the host at most one non-null track.
     */
    private var musicTrackHandler: OnMusicTrackHandler? = null

    /**
     * Read only in onDismiss, where an EditorFragment handler has its pendingRequest cleared.
     */
    private var contentCloseHandler: OnGarneRexContentCloseHandler? = null

    fun openPlaylistCategory(category: AspectRequest?, type: TagType) {
        viewModel.resetTrackState()
        viewModel.refreshTracks()
        // Empties pendingSearch before the category page opens, so that page starts with no queued
        // search results.
        viewModel.pendingSearch.setValue(emptyList())
        // Title rule: ARTIST always uses the artists string. Any other type uses the category
        // title, and a null category falls back to the playlists header.
        val title = if (type == TagType.ARTIST) {
            getString(R.string.soundtripe_artists)
        } else {
            category?.title ?: getString(R.string.zalvaza_playlists_header)
        }
        val fragment = childFragmentManager
        val fragment2 = CategoriesFragment()
        val bundle = Bundle()
        bundle.putParcelable("category", category)
        bundle.putSerializable("type", type)
        fragment2.setArguments(bundle)
        CommonHelpers.addFragment(fragment, fragment2, title, R.id.fragment_container, true)
        // Runs the add right away, so the new back-stack entry exists as soon as this method
        // returns.
        childFragmentManager.executePendingTransactions()
    }

    fun openTrackList(category: AspectRequest?, tag: AspectRequest?) {
        viewModel.resetTrackState()
        viewModel.refreshTracks()
        viewModel.trackList.setValue(emptyList())
        // Title priority is category, then tag, then the trending string. For example, a null
        // category and a tag titled "Rock" give "Rock".
        val title: String? = if (category != null) {
            category.title
        } else if (tag != null) {
            tag.title
        } else {
            getResources().getString(R.string.soundtripe_trending_songs)
        }
        val fragment = childFragmentManager
        val fragment2 = TracksFragment()
        // Arguments are attached only when a category is given. With a tag alone, TracksFragment
        // gets no bundle and the tag is not passed.
        if (category != null) {
            val bundle = Bundle()
            bundle.putParcelable("category", category)
            bundle.putParcelable("tag", tag)
            fragment2.setArguments(bundle)
        }
        CommonHelpers.addFragment(fragment, fragment2, title, R.id.fragment_container, true)
        childFragmentManager.executePendingTransactions()
    }

    fun openSearchResults(title: String, query: String, clearBackStack: Boolean) {
        // Pops just the top entry, so the results page takes its place instead of stacking on it.
        // The pop is queued and runs before the add.
        if (clearBackStack) {
            childFragmentManager.popBackStack()
        }
        val fragment = childFragmentManager
        val fragment2 = ErrorFragment()
        val bundle = Bundle()
        // The query, which is empty when onViewCreated calls this, travels wrapped in ErrorAction
        // under "arg_action".
        bundle.putParcelable("arg_action", ErrorAction(query))
        fragment2.setArguments(bundle)
        CommonHelpers.addFragment(fragment, fragment2, title, R.id.fragment_container, true)
    }

    fun getBackStackTitle(): String {
        // Needs at least one back-stack entry, because a count of 0 gives index -1. An entry with
        // no name yields an empty string.
        return childFragmentManager.getBackStackEntryAt(childFragmentManager.getBackStackEntryCount() - 1).getName() ?: ""
    }

    fun updateToolbar() {
        // Close icon when the view model's last page is a PlaylistPage. Otherwise, including an
        // empty list where lastOrNull is null, the back icon.
        val value = if (viewModel.backStack.lastOrNull() is PlaylistPage) R.drawable.ic_music_library_close else R.drawable.ic_music_library_back

        binding.headerIcon.setImageResource(value)
        binding.headerTitle.setText(getBackStackTitle())
    }

    fun handleBackClick() {
        val busy = viewModel.isBusy
        val backStackEntryCount = childFragmentManager.getBackStackEntryCount()
        Log.d(TAG, "handleBackClick = $busy, fragments count = $backStackEntryCount")
        // Back presses are ignored while the view model reports busy. Nothing is popped and the
        // toolbar is unchanged.
        if (busy) {
            return
        }
        // With one entry or none, back closes the whole sheet instead of popping the last page.
        if (backStackEntryCount <= 1) {
            Log.d(TAG, "handleBackClick : dismiss")
            dismiss()
            return
        }
        // Drops the view model's last page first, so its backStack list stays in step with the
        // fragment stack popped below.
        viewModel.backStack.removeLast()
        val fragments = childFragmentManager.getFragments()
        // Before leaving a TrackSearchFragment, the saved pages cursor and visibleTracks are put
        // back as the source's next-page cursor and the track list.
        if (fragments.lastOrNull() is TrackSearchFragment) {
            viewModel.audioSource.nextPageCursor = viewModel.pages
            viewModel.trackList.setValue(viewModel.visibleTracks)
        }
        viewModel.resetTrackState()
        viewModel.stopLoading()
        // The immediate pop is synchronous, so updateToolbar reads the title of the entry that is
        // now on top.
        childFragmentManager.popBackStackImmediate()
        updateToolbar()
    }

    public override fun onAttach(context: Context) {
        val trackListener: OnMusicTrackHandler?
        val onGarneRexContentCloseHandler: OnGarneRexContentCloseHandler?
        super.onAttach(context)
        // Handler lookup order is parent fragment first, then the host context. If neither
        // implements the interface, an error is logged and the handler stays null.
        val musicTrackHandler = getParentFragment()
        if (musicTrackHandler is OnMusicTrackHandler) {
            trackListener = getParentFragment() as OnMusicTrackHandler
        } else if (getContext() is OnMusicTrackHandler) {
            trackListener = getContext() as OnMusicTrackHandler
        } else if (getContext() == null) {
            Log.e(GarneRexBottomSheet::class.java.simpleName, "Fragment not attached to host", null)
            trackListener = null
        } else {
            Log.e(GarneRexBottomSheet::class.java.simpleName, "Can not get ${OnMusicTrackHandler::class.java.simpleName} callback", null)
            trackListener = null
        }
        this.musicTrackHandler = trackListener
        // Same lookup order as above, applied to the content-close handler.
        val contentCloseHandler = getParentFragment()
        if (contentCloseHandler is OnGarneRexContentCloseHandler) {
            onGarneRexContentCloseHandler = getParentFragment() as OnGarneRexContentCloseHandler
        } else if (getContext() is OnGarneRexContentCloseHandler) {
            onGarneRexContentCloseHandler = getContext() as OnGarneRexContentCloseHandler
        } else if (getContext() == null) {
            Log.e(GarneRexBottomSheet::class.java.simpleName, "Fragment not attached to host", null)
            onGarneRexContentCloseHandler = null
        } else {
            Log.e(GarneRexBottomSheet::class.java.simpleName, "Can not get ${OnGarneRexContentCloseHandler::class.java.simpleName} callback", null)
            onGarneRexContentCloseHandler = null
        }
        this.contentCloseHandler = onGarneRexContentCloseHandler
    }

    @Override
    public override fun onResume() {
        super.onResume()
        // Track state is reset on every resume, not only on first display.
        viewModel.resetTrackState()
    }

    @Override
    public override fun onDetach() {
        super.onDetach()
        musicTrackHandler = null
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When hasPermissions() is false, a search-results page with an empty query is shown
        // instead of the main page, and the back stack is left as is.
        if (viewModel.hasPermissions()) {
            viewModel.postEvent(ScreenOpenEvent(viewModel.audioSource.sourceId, resources.isLtrLayout))
            val fragment = childFragmentManager
            val fragment2 = GarneRexV2MainFragment()
            val title = getResources().getString(R.string.music_library_header_music)
            CommonHelpers.addFragment(fragment, fragment2, title, R.id.fragment_container, true)
        } else {
            Log.w(TAG, "!!! THE LICENSE DOES NOT SUPPORT AUDIO BROWSER V2 !!!", null)
            openSearchResults(getString(R.string.music_library_header_music), "", false)
        }
        AppHelpers.setOnClickListener(binding.headerIcon, RepeatActionHandler(this, 4))
        AppHelpers.setOnClickListener(binding.retryButton, RepeatActionHandler(this, 0))
        // Bound to the view lifecycle, so these observers are removed when the view is destroyed
        // and are not doubled when it is recreated.
        viewModel.eventQueue.observe(getViewLifecycleOwner(), EventObserver(this, 1))
        viewModel.loadingState.observe(getViewLifecycleOwner(), LambdaObserver(2, RepeatActionHandler(this, 1)))
        viewModel.pendingCategory.observe(getViewLifecycleOwner(), LambdaObserver(2, RepeatActionHandler(this, 2)))
    }

    @Override
    public override fun onTrackSelected(track: TrackData?) {
        Log.d(TAG, "handleMusicTrack = $track")
        musicTrackHandler?.onTrackSelected(track)
        // Clearing the handler here stops onDismiss from sending a null track right after the real
        // one.
        musicTrackHandler = null
        dismiss()
    }

    @Override
    public override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val editorV2Fragment = contentCloseHandler
        if (editorV2Fragment != null) {
            // Only a close handler that is an EditorFragment has a pending request to clear.
            val editor = editorV2Fragment as? EditorFragment
            Log.d("VEV2EditorFragment", "handleMusicContentClose")
            editor?.pendingRequest = null
        }
        // Unless cutting is required, a dismiss without a prior selection tells the host that no
        // track was chosen.
        if (!playerSettings.requireCutting) {
            musicTrackHandler?.onTrackSelected(null)
        }
        viewModel.stopLoading()
        // The player is released on every dismiss, whatever route closed the sheet.
        viewModel.player.release()
        // Comparing with != false covers both true and a value that was never set (null), so
        // loading always ends off.
        if (viewModel.loadingState.getValue() != false) {
            viewModel.setLoading(false)
        }
        // Uses the file's removeAll overload below, which removes entries where LambdaDispatcher
        // kind 15 returns true.
        viewModel.backStack.removeAll(LambdaDispatcher(15))
    }

    @Override
    public override fun getTheme(): Int {
        return R.style.Theme_MusicLibraryBottomSheetTheme
    }

    @Override
    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog uses the same theme that getTheme returns. Its back dispatcher gets the
        // sheet's callback before the dialog is shown.
        val fullScreenDialog = FullScreenDialog(requireContext(), R.style.Theme_MusicLibraryBottomSheetTheme, 0)
        MiscUtils.addBackCallback(fullScreenDialog.onBackPressedDispatcher, RepeatActionHandler(this, 3))
        fullScreenDialog.setOnShowListener(BottomSheetShowListener(fullScreenDialog, this, 1))
        return fullScreenDialog
    }

    companion object {
        private const val TAG = "ABV2"

        /** The sheet with its arguments under the key that LibraryLambda reads them from. */
        fun newInstance(args: GarneRexV2Args): GarneRexBottomSheet {
            val sheet = GarneRexBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("EXTRA_MUSIC_LIBRARY_ARGS", args)
            sheet.setArguments(bundle)
            return sheet
        }
    }
}

/**
 * Drops the back-stack entries that LambdaDispatcher kind 15 (a raw Java Function1) picks: the picked
 * item's pages, when the sheet closes.
 */
private fun MutableList<ParcelableBase>.removeAll(filter: LambdaDispatcher): Boolean =
    removeAll { filter.invoke(it) == true }
