package app.audio

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.browser.BrowserMode
import app.browser.CaptionItem
import app.browser.SearchPage
import app.browser.InProgress
import app.browser.ListItem
import app.browser.MoreTracksLoaded
import app.browser.PlayerState
import app.browser.TracksPage
import app.browser.RemoteFileFetcher
import app.browser.TracksLoaded
import app.core.ConnectionManager
import app.editor4.ExoAudioPlayer
import app.gallery3.CameraTrackViewModel
import app.gallery3.DurationFormatter
import app.gallery3.TrackDataValidator
import app.mapping.ObjectMapper2
import app.parcel.route.AudioCategory
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import app.stories.BaseViewModel
import app.coroutine.tasks.MultiTaskLambda
import app.ui.EventList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.util.Stack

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
    val stack = EventList()


    // Eventos
    val events = en.t0_2.a(1, 6)
    val commands = en.t0_2.a(1, 4 )

    init {

        // Modes 0 and 1 start on the tracks page (loadInitial lists them whether or not the
        // repository is ready), LOCAL on the search page. Other ordinals throw.
        val initialState = when (mode.ordinal) {
            0, 1 -> TracksPage(null)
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



        val inputChannel = commands
        // Folds every command into the state stack
        val reducer = en.h0_2(
            states,
            inputChannel,
            loaderState,
            0
        )

        val newBackend = DragDropEvent(
            reducer,
            0
        )

        // Upstream work runs on IO. Collection happens on Main.immediate, which runs at once when
        // already on the main thread instead of being posted.
        val uiFlow = newBackend.flowOn(Dispatchers.IO)


         viewModelScope.launch(Dispatchers.Main.immediate) {
            MultiTaskLambda(
                uiFlow,
                this@BrowserViewModel,
                null,
                11
            ).invoke(this)
        }


        stack.add(DispatchMode)
        loadInitial()

        player.listener = StateObserver(this, 0)
        player.startPlaybackJob()


        viewModelScope.launch {
            StartupLambda(
                this@BrowserViewModel,
                null,
                0
            ).invoke(this)
        }


        with(categoryRepository) {
            setListener(
                ObjectMapper2(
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
                null, 0)(this)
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

            // Mode 2 loads nothing here and reports MissingAudioException through commands
            // instead.
            2 -> commands.tryEmit(MissingAudioException)

            else -> throw NoWhenBranchMatchedException()
        }
    }


    companion object {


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

            items: List<ListItem>, selectedCategory: AudioCategory?
        ): ArrayList<ListItem> {
            val result = ArrayList<ListItem>(items.size)

            items.forEach {
                val item: ListItem = if (it is CaptionItem) {
                    it.copy(
                        selected = it.category.id == selectedCategory?.id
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
