/*
 * Holds two suspend routines. loadAudioPage fetches one page of tracks on the IO dispatcher and
 * either replaces or extends the view model's track list. restartCaptions pauses playback,
 * rewinds, optionally drops segments and restarts the captions timeline from the current video
 * position. The top-level RestartCaptionsLambda function wraps restartCaptions as a coroutine
 * block.
 */
package app.audio

import android.util.Log
import app.editor.ui.CaptionsViewModel
import app.editor9.EditorEffectsManager
import app.parcel.route.ErrorResult
import app.parcel.route.SuccessResult
import app.tracks.toTrackItems
import kotlinx.coroutines.async
import androidx.lifecycle.viewModelScope

class RestartCaptionsLambda {


    /**
     * When useCombinedList is true the fetched tracks replace the list; when false they are
     * appended to the current value, so 5 existing plus 3 fetched gives 8.
     */
    suspend fun loadAudioPage(viewModel: GarneRexViewModel, pageIndex: Int, useCombinedList: Boolean ) {
        val trackListLiveData = viewModel.trackList
        val fetchPageLambda = FetchPageLambda( pageIndex = pageIndex,viewModel)
        // The fetch runs on the IO dispatcher inside viewModelScope, and this routine suspends on
        // await until it returns.
        val asyncDeferred = viewModel.viewModelScope.async(kotlinx.coroutines.Dispatchers.IO) { fetchPageLambda() }
        val apiResult = asyncDeferred.await()




        if (apiResult is SuccessResult) {
            val combinedList = ArrayList<app.parcel.route.TrackItem>()
            if (!useCombinedList) {
                trackListLiveData.value?.let { existingList ->
                    combinedList.addAll(existingList)
                }
            }



            val newTracks = toTrackItems(apiResult.data)
            combinedList.addAll(newTracks)

            trackListLiveData.value = combinedList
            // Only a success sets the list and moves the state to idle.
            viewModel.updateState(ContentState.idle, true)
        } else {
            // Anything other than a success is reported, with null when it is no ErrorResult
            viewModel.handleLoadingError(apiResult as? ErrorResult)
        }


    }
    suspend fun restartCaptions(viewModel: CaptionsViewModel, clear: Boolean) {

        val captionsTimelineProcessor = viewModel.timeline
        val timelinpi = viewModel.settings

        Log.d("CaptionsVM", "Restart captions clear = $clear")

        // Playback is paused and rewound to caption 0 before any segments are cleared or the
        // timeline is reset.
        viewModel.setPlaying(false)
        viewModel.seekToCaption(0)

        if (clear) {
            viewModel.captionSegments = emptyList()
        }

        val sortedList = EditorEffectsManager.sortedItems(viewModel.timelineEditor, true, 2)
        // The insert index is taken from the sorted timeline items before effects are disabled and
        // the processor is reset.
        val insertAt = timelinpi.findInsertIndex(sortedList)

        viewModel.effectsController.setEnabled(false)
        captionsTimelineProcessor.reset()

        // Throws IllegalStateException when no language is selected, after playback, segments,
        // effects and the processor have already been changed.
        val language = checkNotNull(viewModel.selectedLanguage.value)

        // start and then observe both run on the view model's scope, starting from the playlist's
        // current position.
        captionsTimelineProcessor.start(
            viewModel.viewModelScope, language,
            timelinpi.videoPlaylist.currentPosition(), insertAt)

        captionsTimelineProcessor.observe(
            viewModel.viewModelScope
        )
    }

}

/**
 * The restart-captions block that the captions sheet launches on the view model's scope (CaptionsClickListener:
 * false when another language is picked, true from the restart button): restartCaptions, clearing the
 * captions' segments first when [clear] is set. The completion is unused.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun RestartCaptionsLambda(
    clear: Boolean,
    viewModel: CaptionsViewModel,
    completion: kotlin.coroutines.Continuation<*>?,
): suspend kotlinx.coroutines.CoroutineScope.() -> Any? = { RestartCaptionsLambda().restartCaptions(viewModel, clear) }
