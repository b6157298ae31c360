package app.captions

// CaptionsSuspendTask's kinds 0, 2, 3 and 6 with their constructors, moved here verbatim: nothing creates them (2 only
// ClipsUpdateLambda's moved-out kind 0), and they read TrackProvider, requests.GuardedCall, FetchTracksTask,
// textsearch.TextMatcher, tracks.MissingSourceError, dn.h_2, fn.n_2, GarneRexViewModel.repository and
// EditorViewModel.overlayFactory/styleStore, which exist nowhere. CaptionsSuspendTask keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import app.audio.GarneRexViewModel
import editor.EditorViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import app.parcel.route.AspectRequest as SearchRequest
import requests.GuardedCall
import app.speech.Success as CaptionsLoaded
import app.speech.CaptionsLanguageSelection as CaptionsResult
import textsearch.TextMatcher
import tracks.MissingSourceError

private object CaptionsSuspendTaskLibraryRoles {
class CaptionsSuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    constructor(
        viewModel: GarneRexViewModel,
        request: SearchRequest,
        query: String,
        page: Int,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        kind = 2
        first = viewModel
        second = request
        third = query
        number = page
    }

    constructor(
        result: CaptionsResult,
        viewModel: EditorViewModel,
        index: Int,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        kind = 6
        second = result
        third = viewModel
        number = index
    }

    constructor(
        first: Any?,
        number: Int,
        second: Any?,
        third: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.number = number
        this.second = second
        this.third = third
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val task = when (kind) {
            0 -> CaptionsSuspendTask(first, number, second, third, continuation, 0)
            2 -> CaptionsSuspendTask(first as GarneRexViewModel, second as SearchRequest, third as String, number, continuation)
            3 -> CaptionsSuspendTask(first, number, second, third, continuation, 3)
            else -> CaptionsSuspendTask(second as CaptionsResult, third as EditorViewModel, number, continuation)
        }
    }
    private suspend fun runTask(): Any? = when (kind) {
        0 -> loadTracks()
        2 -> searchAudio()
        3 -> collectFlow()
        else -> showCaptions()
    }

    private suspend fun loadTracks(): Any? {
        // A missing source is reported as a failure rather than thrown.
        val source = (first as TrackSource?) ?: return FailureResult(MissingSourceError())
        val provider = second as TrackProvider
        // A positive number skips the cache and forces a fetch; zero or less uses cached tracks
        // and fetches only when none are cached or the list is empty.
        val cached = if (number <= 0) provider.cache.lookup(source) as Collection<*>? else null
        if (cached == null || cached.isEmpty()) {
            val response = withContext(
                Dispatchers.IO,
                GuardedCall(FetchTracksTask(source, provider, null), provider, null)
                    as suspend CoroutineScope.() -> ApiResponse<*>
            )
            when (response) {
                is FailureResult -> return response
                is DataSuccess -> {
                    val cache = provider.cache
                    // The entry and its expiry are written under one lock, so a reader holding the
                    // cache lock never sees one without the other.
                    synchronized(cache) {
                        cache.entries.put(source, response.data)
                        // Cached tracks expire after ten minutes.
                        cache.expiryTimes.put(source, SystemClock.elapsedRealtime() + 600000L)
                    }
                }
            }
        }
        // Reads back from the cache instead of using the response, and falls back to an empty list
        // when the lookup gives null.
        val tracks = (provider.cache.lookup(source) as List<Track>?) ?: emptyList()
        val query = third as String
        return DataSuccess(tracks.filter { TextMatcher.matches(query, it.title) })
    }
    private suspend fun searchAudio(): Any? =
        (first as GarneRexViewModel).repository.search(second as SearchRequest, third as String, number)

    private suspend fun collectFlow(): Any? {
        val counter = second as AtomicInteger
        val channel = third as dn.h_2
        try {
            val flows = first as Array<Flow<*>>
            val index = number
            // Each task collects one flow from the shared array, picked by its index.
            flows[index].collect(fn.n_2(channel, index))
        } finally {
            // Runs even on failure or cancellation, so only the last collector to finish passes
            // the channel to c.
            if (counter.decrementAndGet() == 0) {
                android.support.v4.media.session.b_2.c(channel)
            }
        }
        return Unit
    }


    private suspend fun showCaptions(): Any? {
        val viewModel = third as EditorViewModel
        val captions = (second as CaptionsLoaded).captions
        val index = number
        // Every overlay gets the same index. Overlays are built on the current dispatcher and then
        // handed to the main thread.
        val overlays = captions.map {
            viewModel.overlayFactory.create(it, viewModel.previewSize(), index, viewModel.styleStore.currentStyle())
        }
        withContext(
            Dispatchers.Main,
            androidx.lifecycle.SwitchedSuspendLambda(viewModel, overlays, null, 28) as suspend CoroutineScope.() -> Any?
        )
        return Unit
    }
}
}
