package app.audio

import androidx.lifecycle.MediatorLiveData
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.browser.CaptionLoader
import app.browser.NetworkErrorResult
import app.browser.PaginationParams
import app.editor4.ExoAudioPlayer
import app.core.ConnectionManager
import app.gallery3.DurationFormatter
import app.gallery3.TrackDataValidator
import app.gallery3.TrackValidationResult
import app.callback.LicenseController
import app.parcel.route.GarneRexLauncher
import app.parcel.route.ErrorResult
import app.parcel.route.AspectRequest
import app.parcel.route.TrackItem
import app.parcel.route.TrackSource
import app.media.metadata.MusicDataExtractor
import app.stories.BaseViewModel
import app.stories.ConsumableValue
import app.stories.ScreenProvider
import app.tracks.copyList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import android.net.Uri
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.UnknownLoadError
import app.dispatch.MultiRoleAdapter
import app.parcel.route.AudioSource
import app.parcel.route.LoadResult
import app.parcel.route.SuccessResult
import app.util.asTrackItems
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val marker = "ABV2VM"

/**
 * ViewModel для музыкального набора - [GarneRexFragment]
 *
 * @property audioSource источник аудио треков
 * @property player контроллер плеера
 *
 */
class GarneRexViewModel(
    @JvmField
    val audioSource: CaptionLoader,
    val player: ExoAudioPlayer,
    val settings: MusicDataExtractor,
    private val connectionMonitor: ConnectionManager,
    @JvmField
    val durationFormatter: DurationFormatter,
    val trackValidator: TrackDataValidator,
    private val screenProvider: ScreenProvider
) : BaseViewModel() {

    /** The music source, under the name the library sheet's show listener checks it by (local music needs a permission). */
    val source get() = audioSource

    /**
     * Разрешено ли воспроизведение треков
     */
    var isAudioEnabled = true

    val loadingState = MutableLiveData(false)
    val screenState = MutableLiveData<FeedState>()
    val progressPercent = MutableLiveData(0)
    /** A MediatorLiveData, as the search rows' cancel (ViewEventHandler2 1) holds it. */
    @JvmField
    val trackList = MediatorLiveData<List<TrackItem>>(emptyList())

    val eventQueue = MutableLiveData<ConsumableValue<ParcelableBase>>()
    val playState = MutableLiveData(ConsumableValue<Boolean>(false))

    private val eventLog = mutableListOf<ParcelableBase>()

    init {
        if (audioSource.isAvailable()) {
            connectionMonitor.startListenConnectionChanges2()
            connectionMonitor.state
                .onEach {
                    // Runs on every connection state emission, but reloads only while the list is
                    // null or empty. Once tracks are shown, later connectivity changes trigger no
                    // reload.
                    if (trackList.value.isNullOrEmpty()) loadMainContent()
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Пока загрузка не завершена, нажатия на треки игнорируются
     */
    var loadingPending = false

    /** The same flag under the name the track cut sheet clears it by when it closes (TrackCutBottomSheet.onDismiss). */
    var applyEnabled by this::loadingPending

    var canPlay = false
    var seekPosition = 0L

    @JvmField
    var prepareJob: Job? = null
    internal var loadJob: Job? = null

    private var searchJob: Job? = null
    var pages: PaginationParams? = null

    val categoryTracks = MutableLiveData<List<TrackItem>>()

    val pendingAction = MutableLiveData<Action?>()
    val pendingCategory = MutableLiveData<AspectRequest?>()
    val pendingSearch = MutableLiveData<List<Any?>>()

    var visibleTracks: List<TrackItem> = emptyList()
    var searchText: String = ""

    /**
     * Keeps canPlay in step with the playing state the player reports.
     */
    val playbackListener = { isPlaying: Boolean -> canPlay = isPlaying }

    val currentTracks: List<TrackItem>
        get() = categoryTracks.value ?: emptyList()

    /**
     * Each event is kept in eventLog and also sent once as a ConsumableValue. It is set with
     * setValue, so this must run on the main thread.
     */
    fun postEvent(event: ParcelableBase) {
        eventLog.add(event)
        eventQueue.value = ConsumableValue(event)
    }

    /** A logged page's event posted again, as a retry opens its page again (RepeatActionHandler 0): [postEvent]. */
    fun runAction(event: ParcelableBase) = postEvent(event)

    /** A screen action (the main page's tracks header, LazyProviderLambda 7, posts StopEvent): kept as [pendingAction], as StopEvent's own note says. */
    fun postEvent(event: Action) {
        pendingAction.value = event
    }

    /** The category's track rows, as Java's row handlers ask for them (ViewEventHandler2 1). */
    fun currentTracks(): List<TrackItem> = currentTracks

    /** A track list in any list shape (ViewEventHandler2 1 passes a plain List): posted as [updateTrackList] posts it. */
    fun updateTrackList(tracksList: List<TrackItem>) = updateTrackList(ArrayList(tracksList))

    /** An analytics event of the sheet (its ScreenOpenEvent): reported as the other screens report theirs. */
    fun postEvent(event: analytics.external.EventBuilder) = analytics.external.ReporterRegistry.report(event)

    fun updateTrackList(tracksList: ArrayList<TrackItem>) {
        // Lists are compared with equals, so identical content is not re-posted. postValue is
        // asynchronous, so currentTracks can return the old list until the post is dispatched.
        if (currentTracks != tracksList) {
            categoryTracks.postValue(tracksList)
        }
    }

    /**
     * Доступ к браузеру: лицензия и источник аудио, либо медиалицензия экрана.
     */
    fun hasPermissions(): Boolean {
        // Access needs either licence flag together with a validated source. A media licence on
        // the screen provider grants access on its own.
        val license = LicenseController.getLicense()
        val areTracksAllowed = license.supportsZalvaza || license.supportsFeedFM
        val isAudioAllowed = audioSource.validated
        val vmAllowed = (screenProvider as? GarneRexLauncher)?.isMediaLicense ?: false
        Log.d(marker, "Check Audio Browser V2 permissions: v2 allowed = $areTracksAllowed, manager allowed = $isAudioAllowed")
        return (areTracksAllowed && isAudioAllowed) || vmAllowed
    }

    public override fun onCleared() {
        Log.d("ConnectionManager", "stopListenConnectionChanges()")
        val callback = connectionMonitor.networkCallback
        if (callback != null) {
            connectionMonitor.connectivityManager?.unregisterNetworkCallback(callback)
        }
        connectionMonitor.networkCallback = null
    }

    private fun updateSelection(item: TrackItem) {
        val items = ArrayList<TrackItem>()
        // Tapping an already selected item clears the selection in both lists. Otherwise only
        // items with the same track id become selected.
        if (item.accepted) {
            val trackItems = trackList.value

            trackList.value = trackItems?.map { trackItem ->
                trackItem.copy(accepted = false)
            }

            val audioTabItems = currentTracks.map { audioTab ->
                audioTab.copy(accepted = false)
            }
            items.addAll(audioTabItems)
        } else {
            val trackItems = trackList.value

            trackList.value = trackItems?.map { trackItem ->
                trackItem.copy(accepted = (trackItem.source.id == item.source.id))
            }

            val audioTabItems = currentTracks.map { audioTab ->
                audioTab.copy(accepted = (audioTab.source.id == item.source.id))
            }
            items.addAll(audioTabItems)
        }
        updateTrackList(items)
    }

    /**
     * Обновляет состояние загрузки, если источник аудио включён.
     */
    fun setLoading(value: Boolean) {
        // While the source is disabled, loadingState keeps its old value.
        if (audioSource.isAvailable()) loadingState.value = value
    }

    fun prepareTrack(trackItem: TrackItem) {
        if (isAudioEnabled) {
            // Only a selected item is prepared, and only when no load is pending. In every other
            // case the method returns without changes while audio is enabled.
            if (!loadingPending && trackItem.accepted) {
                val trackData = trackItem.source
                trackList.value = trackList.value?.map {
                    it.copy(downloading = it.source.id == trackData.id)
                }
                val tracks = currentTracks.mapTo(ArrayList()) { t ->
                    t.copy(downloading = t.source.id == trackData.id)
                }
                updateTrackList(tracks)

                val audioUri = trackData.uri
                val willDownload = trackData.trackSource == TrackSource.REMOTE
                Log.d("ABV2Base", "Prepare audio track = $audioUri, download = $willDownload")
                // Earlier prepare and load jobs are cancelled first, so a new prepare never
                // overlaps an old one.
                cancelJobs()
                prepareJob = viewModelScope.launch {
                    audioSource.prepareTrack(trackData, audioUri)
                }
            }
            return
        }
        // Reached only when audio is disabled: playback stops, the licence event is logged and
        // loading is set to true.
        player.pause()
        eventLog.add(ShowMissingLicense)
        setLoading(true)
    }

    fun refreshTracks() {
        if (audioSource.isAvailable()) {
            // The lists are re-copied only while the source is enabled. The jobs are cancelled in
            // either case.
            trackList.value?.let {
                trackList.value = it.copyList()
            }
            updateTrackList(currentTracks.copyList())
        }
        cancelJobs()
    }

    private fun cancelJobs() {
        if (prepareJob?.isActive == true) prepareJob?.cancel()
        prepareJob = null
        loadJob?.cancel()
        loadJob = null
    }

    /** Stops the track prepare and page load in progress; the search goes on (cancelLoading stops it too). */
    fun stopLoading() = cancelJobs()

    fun cancelLoading() {
        // cancelJobs leaves searchJob alone, so it is cancelled here separately.
        searchJob?.cancel()
        refreshTracks()
        loadingPending = false
    }

    /**
     * Before the main page opens its search (StatusCallback 0), as before the sheet opens a category page
     * (openPlaylistCategory): the player paused and reset, the track rows re-posted and the picked track cleared.
     */
    fun resetFilters() = resetTrackState()

    fun resetTrackState() {
        with(player) {
            pause()
            ExoAudioPlayer.resetPlayback(this)

            trackList.value?.let {
                trackList.value = it.copyList()
            }
            updateTrackList(currentTracks.copyList())

            audioSource.selectedTrack = null
            canPlay = false
        }
    }

    fun handleLoadingError(error: ErrorResult?) {
        Log.w(marker, "handleLoadingError = $error", null)
        // A null error is ignored. A missing connection sets loading instead of posting a loading
        // error event.
        if (error != null) {
            updateState(state = MoreAction.INSTANCE, immediate = false)
            resetTrackState()
            if (error.exception is NetworkErrorResult) {
                setLoading(true)
                return
            }
            postEvent(ErrorAction())
        }
    }

    /**
     * Запоминает, играл ли трек, и позицию для продолжения, затем ставит плеер на паузу.
     */
    fun pausePlayback() {
        val selected = audioSource.selectedTrack
        if (selected != null) {
            canPlay = player.player?.isPlaying == true
            // Example: duration 180000 at 25% gives 180000 * 25 / 100 = 45000. A null progress
            // counts as 0.
            seekPosition = (selected.source.durationMs * (progressPercent.value ?: 0) / 100).toLong()
        }
        player.pause()
    }

    fun loadMainContent() {
        // The event is logged and loading starts only after the permission check passes.
        if (!hasPermissions()) {
            Log.w(marker, "Cannot load main content: forbidden!", null)
            return
        }
        Log.d(marker, "Load main")
        eventLog.add(LoadMainContentEvent)
        // The page load in progress (loadJob): a search started meanwhile stops it (refreshTracks), so its rows stay.
        loadJob = viewModelScope.launch {
            // The home content's tracks are the list's rows, as a track page's are (showTracks); the error that travels
            // with a partial content (no playlists) goes to handleLoadingError only when no track came.
            val content = withContext(Dispatchers.IO) { audioSource.loadMainContent() }
            val error = content.error
            if (error != null && content.trendingTracks.isEmpty()) {
                handleLoadingError(error)
            } else {
                trackList.value = content.trendingTracks.filterIsInstance<TrackItem>()
                updateState(ContentState.idle, true)
            }
        }
    }

    fun loadTracks(firstLoad: Boolean, category: AspectRequest?, tag: String?) {
        Log.d(marker, "Load tracks: category = $category, tag = $tag, first = $firstLoad")
        // A first load clears currentPage and requests page 1. Later loads reuse the stored page,
        // or 1 when none is stored.
        val page = if (firstLoad) {
            audioSource.nextPageCursor = null
            1
        } else {
            audioSource.nextPageCursor?.index ?: 1
        }
        // InProgressStatus (the footer's spinner) is used when tracks are already listed. An empty
        // or null list gets FirstStatus (the full loader).
        val state = if (!trackList.value.isNullOrEmpty()) InProgressStatus.INSTANCE else FirstStatus.INSTANCE
        updateState(state = state, immediate = false)
        when {
            // Both branches store their job in searchJob, so cancelLoading stops either kind of
            // load.
            category != null -> searchJob = viewModelScope.launch {
                audioSource.loadCategoryTracks(
                    category = category,
                    tag = tag,
                    page = page,
                    firstLoad = firstLoad
                )
            }
            else -> searchJob = viewModelScope.launch {
                audioSource.loadTracks(
                    page = page,
                    firstLoad = firstLoad
                )
            }
        }
    }

    fun addCategoryEvent(category: AspectRequest) {
        postEvent(OpenTracksAction(category))
    }

    fun search(query: String, isLoadMore: Boolean) {
        searchText = query
        // An empty query clears trackList and launches no search.
        if (query.isNotEmpty()) {
            searchJob?.cancel()
            loadJob?.cancel()
            searchJob = viewModelScope.launch {
                audioSource.searchTracks(query = query, isLoadMore = isLoadMore)
            }
        } else {
            trackList.value = listOf()
        }
    }

    fun onTrackClick(trackItem: TrackItem) {
        val pending = loadingPending
        val trackData = trackItem.source
        val validation = trackData.validationResult
        // Broken or unsupported files never reach the player. They only post ShowTrackError.
        if (validation != TrackValidationResult.BROKEN_FILE && validation != TrackValidationResult.UNSUPPORTED_FORMAT) {
            if (!pending) {
                refreshTracks()
                // The selected track is looked up by track id in trackList, then in categoryTracks.
                // It stays null if neither list has it.
                val listTrack = trackList.value?.firstOrNull { it.source.id == trackData.id }
                audioSource.selectedTrack = listTrack
                if (listTrack == null) {
                    audioSource.selectedTrack = currentTracks.firstOrNull { it.source.id == trackData.id }
                }
                // Tapping the selected track again deselects it, resets playback and sets progress
                // to 0.
                if (trackItem.accepted) {
                    updateSelection(trackItem)
                    player.pause()
                    ExoAudioPlayer.resetPlayback(player)
                    progressPercent.postValue(0)
                    return
                }
                if (isAudioEnabled) {
                    updateSelection(trackItem)
                    player.prepareTrack(trackData.uri)
                    player.play(0L)
                    return
                }
                player.pause()
                eventLog.add(RequestAudioAccess)
                setLoading(true)
            }
            return
        }
        postEvent(BrokenOrUnsupported(validation))
    }

    fun updateState(state: FeedState, immediate: Boolean) {
        // immediate uses setValue, which applies synchronously on the main thread. Otherwise
        // postValue is used, and several posts made before dispatch keep only the last one.
        if (immediate) {
            screenState.value = state
        } else {
            screenState.postValue(state)
        }
    }

    /** The track lists' dispatcher (TrackListAdapter): their click handlers read this view model back as its owner. */
    @JvmField
    val connectionCallback = MultiRoleAdapter(this, 0)

    /**
     * The rows of the categories page (a tag type's playlists, or a category's content), which
     * CategoriesFragment shows and the category search (ClipsUpdateLambda kind 0) fills.
     */
    val items = MutableLiveData<List<Any?>>()

    /**
     * A category's track page, as [loadTracks] starts it (TracksFragment shows the track list it
     * lands in): replaces the list on a first load, else is appended after it.
     */
    private suspend fun CaptionLoader.loadCategoryTracks(category: AspectRequest, tag: String?, page: Int, firstLoad: Boolean) =
        showTracks(firstLoad) { loadTracks(category, tag, page) }

    /** A page of the source's catalog, put into the track list the same way (RestartCaptionsLambda). */
    private suspend fun CaptionLoader.loadTracks(page: Int, firstLoad: Boolean) =
        RestartCaptionsLambda().loadAudioPage(this@GarneRexViewModel, page, firstLoad)

    /**
     * A search page. [search]'s flag is its callers' "load from the start", as the search in
     * TrackActionCoroutine.kt documents it (forceLoadFromStart), whatever its name: new text typed
     * (SearchCallbacks 0) passes true, the list's load-more (ScreenCallback 3) false. From the start
     * asks page 1; otherwise the page the source keeps as next. Page 1 replaces the list, a later page
     * follows the rows shown, as there.
     */
    private suspend fun CaptionLoader.searchTracks(query: String, isLoadMore: Boolean) {
        val fromStart = isLoadMore
        if (fromStart) nextPageCursor = null
        val page = nextPageCursor?.index ?: 1
        updateState(if (page == 1) FirstStatus.INSTANCE else InProgressStatus.INSTANCE, false)
        showTracks(page == 1) { searchForTracks(query, page) }
    }

    /**
     * Asks the source on IO and shows the page as RestartCaptionsLambda.loadAudioPage shows a catalog
     * page: the rows replace the track list or follow it and the state goes idle; a failure goes to
     * [handleLoadingError].
     */
    private suspend fun showTracks(replace: Boolean, load: suspend () -> LoadResult) {
        val result = withContext(Dispatchers.IO) { load() }
        if (result is SuccessResult) {
            val rows = ArrayList<TrackItem>()
            if (!replace) trackList.value?.let { rows.addAll(it) }
            rows.addAll(result.data.asTrackItems())
            trackList.value = rows
            updateState(ContentState.idle, true)
        } else {
            handleLoadingError(result as? ErrorResult)
        }
    }

    /**
     * Brings the picked track to the device: a remote one is fetched by its API's fetcher under its
     * id, as the v1 browser downloads; the local copy (or a local track as it is) goes to
     * AudioPrepareCallback kind 0, a failed fetch to its kind 1.
     */
    private suspend fun CaptionLoader.prepareTrack(track: AudioSource, uri: Uri) {
        var prepared = track
        if (track.trackSource == TrackSource.REMOTE) {
            val result = withContext(Dispatchers.IO) { api.fetcher.fetchUrl(uri, track.id) }
            val local = when (result) {
                is File -> Uri.fromFile(result)
                is DataSuccess<*> -> result.data as? Uri
                else -> null
            }
            if (local == null) {
                AudioPrepareCallback(uri, this@GarneRexViewModel, 1).invoke((result as? FailureResult)?.exception ?: UnknownLoadError())
                return
            }
            prepared = track.copy(uri = local, trackSource = TrackSource.LOCAL)
        }
        AudioPrepareCallback(uri, this@GarneRexViewModel, 0).invoke(prepared)
    }

    /**
     * Opens the local library once its read permission is granted (the sheet's permission result,
     * the retry of a denied open): its content loads as the sheet's show listener loads it when the
     * permission is already there.
     */
    fun openLocalTracks() = loadMainContent()

    /** The track list and the logged events, under the names the sheet's retry reads them by (RepeatActionHandler 0). */
    val tracks get() = trackList
    val actionHistory get() = eventLog

    /**
     * The logged events as the sheet's page stack: going back drops the last, closing the sheet drops
     * the entries of the picked item (LambdaDispatcher 15).
     */
    val backStack get() = eventLog

    /** The music source, under the name the sheet's retry reads its picked track from (RepeatActionHandler 0). */
    val browser get() = audioSource

    /**
     * The sheet's no-connection view with its retry button: [setLoading] shows it (a missing
     * connection, a track the licence or the audio access doesn't let play), and the sheet shows
     * its group while loadingState is true (RepeatActionHandler 1); the retry hides it first.
     */
    val isErrorShown: Boolean
        get() = loadingState.value == true

    fun showError(shown: Boolean) = setLoading(shown)

    /**
     * A picked track is still being brought to the player: [onTrackClick] ignores clicks meanwhile, and
     * the sheet ignores its back press (GarneRexBottomSheet.handleBackClick) under this name.
     */
    val isBusy: Boolean
        get() = loadingPending

    /** The query of the last search, which a retried search asks again. */
    val lastQuery get() = searchText

    /** A search by [query], under the name the sheet's retry asks it again by (RepeatActionHandler 0). */
    fun loadTracks(query: String, isLoadMore: Boolean) = search(query, isLoadMore)

    /** A track page loaded again, under the name the sheet's retry asks it by (RepeatActionHandler 0): [loadTracks]. */
    fun retryLoad(firstLoad: Boolean, category: AspectRequest?, tag: String?) = loadTracks(firstLoad, category, tag)

    /**
     * The sheet's retry of a picked track that could not go on (RepeatActionHandler 0): [openItem] brings it to the
     * device again, as [prepareTrack] does after a pick (ShowMissingLicense is logged when the audio access held it
     * back), and [playItem] plays it, as a track click plays it (RequestAudioAccess is logged when it could not).
     */
    fun openItem(track: TrackItem) = prepareTrack(track)

    fun playItem(track: TrackItem) {
        player.prepareTrack(track.source.uri)
        player.play(0L)
    }
}

/** The main content's load as the event log keeps it: a retry opens the main content again. */
typealias RepeatPlayAction = LoadMainContentEvent

/** The search page's opening as the event log keeps it: a retry there asks the last query again. */
typealias RepeatPauseAction = LoadEvent

/**
 * The sheet's root page, the main content, as the event log keeps it: with it on top the toolbar shows the close
 * icon (going back from there closes the sheet), on any later page the back icon (GarneRexBottomSheet.updateToolbar).
 */
typealias PlaylistPage = LoadMainContentEvent

/** The artists page's opening as the event log keeps it: a retry there loads the artists again (BrowserLoadLambda 1). */
typealias OpenCategoryAction = ClearEvent
