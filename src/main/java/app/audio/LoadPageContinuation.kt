package app.audio

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.analytics.EditorFeature
import app.browser.ErrorState
import app.browser.NetworkErrorResult
import app.browser.TrackListResult
import app.gallery3.ConnectionState
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import app.speech.CaptionsLanguage
import app.torridex.SessionEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import editor.EditorViewModel as EditorV2ViewModel

/**
 * Loads a page of tracks on the IO dispatcher and posts the outcome to [vm]'s commands.
 * A category request without a connection posts the offline state right away.
 */
suspend fun loadPage(
    scope: CoroutineScope,
    category: TrackCategory?,
    vm: BrowserViewModel,
    page: Int,
    name: String?,
    repo: MusicRepository
) {
    // Only category requests check the connection; a null category goes on to load even when not
    // connected.
    if (category != null && vm.connectionState.value != ConnectionState.CONNECTED) {
        vm.actions.tryEmit(ConnectionLost)
        return
    }

    var keepAlive: Job? = null

    // The first page, or any request without a category, stops playback and starts a job that
    // shows the loading state if the load outlives its delay; the job lives only while the load runs.
    if (category == null || page == 0) {
        vm.actions.tryEmit(StopEvent.INSTANCE)
        keepAlive = scope.launch { StateUpdateCoroutine(vm, 1)() }
    }

    // Suspends until the repository call on the IO dispatcher returns.
    val result: TrackListResult =
        withContext(
            Dispatchers.IO,
            app.captions.CaptionsSuspendTask(repo, category, name ?: "", page, null) as suspend CoroutineScope.() -> TrackListResult
        )

    // Null for later category pages, where no job was started.
    keepAlive?.cancel(null)

    // A network error posts the same command as the offline check above; every other result,
    // errors included, goes to CaptionsSuccess.
    vm.actions.tryEmit(
        if (result is ErrorState && result.error is NetworkErrorResult)
            ConnectionLost
        else
            SetLoadingStatus(result)
    )
}

/**
 * Waits for the editor's preparation job, then prepares the initial captions.
 */
internal suspend fun prepareInitialCaptions(
    scope: CoroutineScope,
    editor: EditorV2ViewModel,
    language: CaptionsLanguage?,
    subtitlePack: List<*>?
) {
    val captionsManager = editor.captionsAvailability
    val editorManager = editor.editorManager
    val playlist = editor.timelinePlaylist
    // The insert index comes from the timeline as it is at call time, before the wait below.
    val insertIndex = playlist.findInsertIndex(editorManager.timelineItems(true))

    editor.reportFeature("editor_v2", EditorFeature.CAPTIONS, null)

    val event = editor.viewModelScope.async(
        block = app.editor7.CaptionsSuspendLambda(0, null, editor)
    )
    // Any exception from the awaited job propagates here and captions are not prepared.
    event.await()

    Log.d("VEV2VM", "Prepare initial captions")

    captionsManager.prepare(
        editor.viewModelScope,
        language
            ?: (editorManager.session as SessionEditor).loadCaptionsLanguage(),
        subtitlePack,
        insertIndex
    )

    // Captions start right away only when a language was passed in.
    if (language != null) {
        captionsManager.start(editor.viewModelScope)
    }
}
