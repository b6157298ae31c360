package app.audio

import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.browser.BrowserMode
import app.browser.CaptionItem
import app.browser.DataSuccess
import app.browser.ErrorState
import app.browser.FailureResult
import app.browser.SearchPage
import app.browser.InProgress
import app.browser.ListItem
import app.browser.MoreTracksLoaded
import app.browser.PlayerState
import app.browser.TracksPage
import app.browser.CategoriesPage
import app.browser.RemoteFileFetcher
import app.browser.TracksLoaded
import app.core.ConnectionManager
import app.editor4.ExoAudioPlayer
import app.gallery3.CameraTrackViewModel
import app.gallery3.DurationFormatter
import app.gallery3.TrackDataValidator
import app.editor.ThunkDispatcher
import app.parcel.route.DurationTrackData
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import app.parcel.route.TrackSource
import app.stories.ConsumableValue
import app.stories.BaseViewModel
import app.coroutine.tasks.MultiTaskLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import java.io.File
import java.util.Stack
import java.util.concurrent.atomic.AtomicReference

class BrowserViewModel(
    val musicRepository: MusicRepository,
    val categoryRepository: MusicRepository,
    val player: ExoAudioPlayer,
    val fetcher: RemoteFileFetcher,
    val cameraTracks: CameraTrackViewModel,
    val connections: ConnectionManager,
    val validator: TrackDataValidator,
    val durationFormatter: DurationFormatter,
    val mode: BrowserMode
) : BaseViewModel() {

    val _result = MutableLiveData<Any?>()
    val _duration = MutableLiveData(0L)

    val _loading = MutableLiveData<Boolean>()
    val _message = MutableLiveData<String>()

    var loadJob: Job? = null
    var listenJob: Job? = null

    var firstRun = true

    // Observabilidade
    val connectionState = connections.state.asLiveData()

    val pool = cameraTracks.trackLiveData
    /** Every command the reducer took, for Reload to replay the last one that built a screen. */
    val history = ArrayList<Action>()


    // Eventos
    val events = MutableSharedFlow<Any?>(replay = 1)
    /** The browser's commands, which the reducer folds into the back stack one by one; none is dropped. */
    val actions = MutableSharedFlow<Action>(extraBufferCapacity = Int.MAX_VALUE)

    /** The top of the back stack after each command. */
    @JvmField
    val playerState = MutableLiveData<PlayerState>()

    // The field's getter as the other Java readers call it (StateCollector), beside the field TagClickHandler reads.
    fun getPlayerState(): MutableLiveData<PlayerState> = playerState

    // The reducer runs on the IO dispatcher, so what it sets is a StateFlow.
    val closeEvent = MutableStateFlow<ConsumableValue<Boolean>?>(null)
    val connectionLostEvent = MutableStateFlow<ConsumableValue<Boolean>?>(null)
    val permissionRequest = MutableStateFlow<ConsumableValue<Boolean>?>(null)
    val searchQuery = MutableStateFlow("")
    val selection = AtomicReference<ListItem?>()

    var downloadJob: Job? = null

    /** Whether the last known connection state was CONNECTED; the browser reloads when it comes back. */
    var isConnected = true

    init {

        // Modes 0 and 1 start on the top categories or on the tracks page depending on whether the
        // repository is ready (loadInitial lists the one or the other), LOCAL on the search page.
        // Other ordinals throw.
        val initialState = when (mode.ordinal) {
            0, 1 -> if (musicRepository.isReady()) CategoriesPage(null) else TracksPage(null)
            2 -> SearchPage
            else -> throw NoWhenBranchMatchedException()
        }

        val loaderState = BrowserStateLambda(
            this,
            0
        )


        // The stack starts with one entry because updateTop peeks and pops it, and java.util.Stack
        // throws EmptyStackException when it is empty.
        val states: Stack<PlayerState> = Stack<PlayerState>().apply {
            add(
                PlayerState(
                    InProgress(false),
                    initialState,
                    "",
                    null
                    , null, null
                )
            )
        }



        val inputChannel = actions
        // Folds every command into the state stack
        val reducer = inputChannel.scan(states) { stack, action ->
            @Suppress("UNCHECKED_CAST")
            loaderState(stack, action) as Stack<PlayerState>
        }

        val newBackend = reducer.map { it.peek() }

        // Upstream work runs on IO. Collection happens on Main.immediate, which runs at once when
        // already on the main thread instead of being posted.
        val uiFlow = newBackend.flowOn(Dispatchers.IO)


         viewModelScope.launch(Dispatchers.Main.immediate) {
            MultiTaskLambda(
                uiFlow,
                this@BrowserViewModel,
                11
            ).invoke(this)
        }


        history.add(LoadInitial)
        loadInitial()

        player.listener = StateObserver(this, 0)
        player.startPlaybackJob()


        viewModelScope.launch {
            StateUpdateCoroutine(
                this@BrowserViewModel,
                0
            ).invoke()
        }


        with(categoryRepository) {
            setListener(
                ThunkDispatcher(
                    this@BrowserViewModel, 10
                )
            )
        }






        // Listening starts last, and onCleared undoes it by unregistering networkCallback.
        connections.startListenConnectionChanges2()
    }


    /**
     * The callback is cleared after it is unregistered so a second call does not unregister it
     * again. If connectivityManager is null, the callback is dropped without being unregistered.
     */
    public override fun onCleared() {
        categoryRepository.clear()
        Log.d("ConnectionManager", "stopListenConnectionChanges()")
        val callback = connections.networkCallback
        if (callback != null) {
            connections.connectivityManager?.unregisterNetworkCallback(callback)
        }
        connections.networkCallback = null
    }

    fun cancelListen() {
        listenJob?.cancel()
        listenJob = null
    }

    fun listenItems(
        category: TrackCategory?,
        debounceTag: String,
        repository: MusicRepository
    ) {
        // Both the previous listen and the previous load are cancelled, so only one job produces
        // results at a time.
        cancelListen()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            EditorTaskLambda(this@BrowserViewModel,
                category,
                debounceTag,
                repository,
                0)(this)
        }
    }


    fun loadInitial() {
        when (mode.ordinal) {

            0, 1 -> {
                if (musicRepository.isReady()) {
                    listenItems(
                        null, "",
                        musicRepository
                    )
                } else {
                    loadItems(
                        this, "",
                        repository = musicRepository
                    )
                }
            }

            // Mode 2 loads nothing here: it asks for access to the device's tracks, and OpenSearch
            // lists them once access is granted.
            2 -> permissionRequest.value = ConsumableValue(true)

            else -> throw NoWhenBranchMatchedException()
        }
    }


    fun loadTracks(query: String, category: TrackCategory? = null, source: MusicRepository, offset: Int = 0) {
        loadItems(this, query, category, source, offset)
    }

    /** The sub-categories of category, or the top ones without one. */
    fun loadCategories(category: TrackCategory?, query: String, source: MusicRepository) {
        listenItems(category, query, source)
    }

    fun cancelDownload() {
        downloadJob?.cancel()
        downloadJob = null
    }

    /**
     * Fetches track's file under name; the device copy goes to the reducer as the track picked,
     * a failure as the page's error.
     */
    suspend fun downloadTrack(track: DurationTrackData, name: String) {
        val result = fetcher.fetchUrl(track.uri, name)
        val uri = when (result) {
            is File -> Uri.fromFile(result)
            is DataSuccess<*> -> result.data as Uri
            else -> null
        }
        if (uri != null) {
            actions.emit(FinishDownloadingTrack(track.copy(uri = uri, source = TrackSource.LOCAL)))
        } else if (result is FailureResult) {
            actions.emit(SetLoadingStatus(ErrorState(result.exception)))
        }
    }

    companion object {

        /** The rows with the playing track selected and the others not; no track clears them all. */
        fun markPlaying(items: List<ListItem>, track: DurationTrackData?): List<ListItem> =
            items.map { if (it is CaptionItem) it.copy(selected = it.track.id == track?.id) else it }


        fun loadItems(
            viewModel: BrowserViewModel,
            debounceTag: String,
            category: TrackCategory? = null,
            repository: MusicRepository,
            page: Int = 0
        ) {
            // This uses the same cancel-then-replace rule as listenItems, so a newer page or
            // category request always wins.
            viewModel.cancelListen()
            viewModel.loadJob?.cancel()
            viewModel.loadJob = viewModel.viewModelScope.launch {
                loadPage(this, category, viewModel, page, debounceTag, repository)
            }
        }

        /**
         * This replaces the top entry in place, keeping the stack size unchanged. Only
         * TracksLoaded and MoreTracksLoaded lists are transformed; any other content is pushed
         * back as it was.
         */
        fun updateTop(
            stack: Stack<PlayerState>,
            transform: (List<ListItem>) -> List<ListItem>
        ) {
            val current = stack.peek()
            var updated = current.content
            if (updated is TracksLoaded) {
                updated = TracksLoaded(transform(updated.trackList))
            } else if (updated is MoreTracksLoaded) {
                updated = MoreTracksLoaded(transform(updated.trackList))
            }
            stack.pop()
            stack.push(current.copy(content = updated))
        }


        /**
         * Only CaptionItems are copied with a new selected flag. For example, with selected id 5,
         * the list [track, caption 3, caption 5] comes back with only the last entry selected.
         */
        fun markSelected(

            items: List<ListItem>, selectedCategory: DurationTrackData?
        ): ArrayList<ListItem> {
            val result = ArrayList<ListItem>(items.size)

            items.forEach {
                val item: ListItem = if (it is CaptionItem) {
                    it.copy(
                        selected = it.track.id == selectedCategory?.id
                    )
                } else {
                    it
                }
                result.add(item)
            }
            return result
        }


    }

}
