package app.captions3

import android.os.SystemClock
import android.util.Log

import app.torridex.TimelineEffect
import app.parcel.base.VideoRecordRange
import app.speech.Caption
import app.speech.CaptionsLanguage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus


private const val TAG = "CaptionsProcessor"
private const val TRANSCRIBE_POLL_MS = 1000L

class CaptionsProcessor(
    private val timelineEffect: TimelineEffect,
    private val model: CaptionsProcessor2
) {

    internal lateinit var selectedLanguage: CaptionsLanguage
    internal var timelineTracks: List<VideoRecordRange>? = null

    /**
     * Caption lines kept per language. They are cleared when the track list changes.
     */
    private val pending =
        mutableMapOf<CaptionsLanguage, MutableMap<Int, List<Caption>>>()
    internal var currentScope: CoroutineScope? = null
    private var activeJob: Job? = null
    private var animatedProgressJob: Job? = null

    var currentTimeLineIndex = 0
    private var uploadProgress: Int = 0
    /**
     * -1 means no upload is running; otherwise the elapsedRealtime at upload start.
     */
    internal var lastTimeStamp32: Long = -1
    val uploadProgressState = MutableStateFlow(-1)

    /** The captions sheet's state as the editor sets it: CaptionsUnavailable when its captions can't be made for a source. */
    val captionsState = MutableStateFlow<captions.CaptionsUiState>(captions.CaptionsIdle)

    //is the captions progress animation running?
    fun isInProgress() =
        animatedProgressJob != null && animatedProgressJob?.isCancelled != true

    val processingProgressState: MutableStateFlow<UploadState> =
        MutableStateFlow(UploadProgressState.DEFAULT)

    //are captions enabled?
    fun isEnabled() = model.captionsApi?.state?.enabled ?: false

    val uploadState: MutableStateFlow<TranscribeState2> =
        MutableStateFlow(TranscribeState.DEFAULT)

    /**
     * Whether the captions of the current tracks are transcribed already: the transcription state
     * holds its result until stopProcessing, a new track list or a new language resets it.
     */
    fun isReady() = uploadState.value is TranscribeStateSuccess

    //state, derived from multiple states; shared, so that its collectors (the editor's status observer and the captions
    // sheet's) get one transcription per request and the same captions, under the same ids; a later collector gets the
    // last. Shared at once on the main thread, so that it follows the states set there (dispatched, it trailed them: a
    // sheet opened right after the editor's request got the state before it, INACTIVE, shown as "no speech")
    val statusFlow = combine(
        processingProgressState, uploadState,
        CaptionsStateProcessor(this, null) as suspend (UploadState, TranscribeState2) -> Any?
    ).filterNotNull().shareIn(MainScope() + Dispatchers.Main.immediate, SharingStarted.WhileSubscribed(0, 0), 1)

    /** The captions state and the upload progress, under the names the object editor collects them by. */
    val state get() = CaptionsStatusFlow(this, statusFlow)
    val events get() = uploadProgressState

    /** Whether a timeline can get captions (CaptionsProcessor2.checkAvailability). */
    val settings get() = CaptionsProcessor2.Companion

    /** The model that checks a timeline's captions availability and holds the service settings (the editor's reading). */
    val availability get() = model

    /**
     * The upload location received per language: a later upload in the same language transcribes it again
     * without uploading (CaptionsSuspendTask's uploadAudio).
     */
    val locationCache = mutableMapOf<CaptionsLanguage, String>()

    /** The audio preparer that the upload task prepares and uploads the tracks' audio with. */
    val loader get() = model

    /**
     * The session that DI hands the processor as its TimelineEffect: the upload task casts it to
     * media.LocalMediaSource and prepares the captions audio in its folder (CaptionsSuspendTask's uploadAudio).
     */
    val mediaSource get() = timelineEffect

    /** The video ranges that [uploadAudio] was given, whose audio the upload task prepares. */
    val selectedVideoRanges: List<VideoRecordRange> get() = timelineTracks.orEmpty()

    /**
     *  Drops pending results of the selected language
     */
    fun forgetSelectedLanguage() {
        // Reading an uninitialized lateinit would throw.
        if (::selectedLanguage.isInitialized) {
            pending.remove(selectedLanguage)
        }
    }

    /**
     * Stop upload if it is in progress
     */
    suspend fun stopProcessing() {
        lastTimeStamp32 = -1
        // This branches on uploadState, so it must run before uploadState is reset below. Only an
        // upload still running is marked canceled.
        when {
            processingProgressState.value is UploadFailure ||
                    processingProgressState.value is UploadNoInternetFailure -> {
                Log.w(TAG, "Unable to upload file", null)
            }
            uploadState.value is TranscribeStateSuccess ->
                Log.d(TAG, "Stop processing: processing was completed -> reset").apply {
                    processingProgressState.value = UploadProgressState.DEFAULT
                }
            uploadState.value == TranscribeState.FAILURE ||
                    uploadState.value == TranscribeState.NO_INTERNET_CONNECTION ->
                Log.d(TAG, "Stop processing: error")
            uploadState.value == TranscribeState.DEFAULT ->
                Log.d(TAG, "Stop processing: not started")
            else -> Log.d(TAG, "Stop processing: cancel").apply {
                processingProgressState.value = UploadCanceled.INSTANCE
            }
        }
        uploadState.value = TranscribeState.DEFAULT
        // Waits for the upload job to finish before stopping the animation.
        activeJob?.cancelAndJoin()
        stopAnimatedProgress()
    }

    /**
     * Stops animated progress
     */
    suspend fun stopAnimatedProgress() {
        Log.d(TAG, "Stop animated progress")
        val stopped = animatedProgressJob
        animatedProgressJob?.cancelAndJoin()
        // Two stops may overlap (the first editor's release and the object editor's restart): the animation that a
        // request started while this one waited stays the running one (cleared here, nothing would stop it).
        if (animatedProgressJob !== stopped) return
        animatedProgressJob = null
        uploadProgressState.value = -1
    }

    /** Starts captions generation in the given scope (the captions sheet's captionsGenerator.start): a transcription request. */
    fun start(scope: CoroutineScope) = requestTranscribe(scope)

    /*
     * The captions sheet's restart (RestartCaptionsLambda) and the editor's initial captions (prepareInitialCaptions)
     * under the names they call, as the object editor's restart runs them (BeautyEffectLambda): the running
     * processing stops (reset), the tracks' audio is uploaded in the language for the given timeline index (start,
     * prepare; prepare without tracks takes those last uploaded), and the transcription is requested (observe).
     */
    suspend fun reset() = stopProcessing()

    fun start(scope: CoroutineScope, language: CaptionsLanguage, tracks: List<VideoRecordRange>, timelineIndex: Int) =
        uploadAudio(scope, language, tracks, timelineIndex)

    fun prepare(scope: CoroutineScope, language: CaptionsLanguage, tracks: List<*>?, timelineIndex: Int) =
        uploadAudio(scope, language, tracks?.filterIsInstance<VideoRecordRange>() ?: selectedVideoRanges, timelineIndex)

    fun observe(scope: CoroutineScope) = requestTranscribe(scope)

    /**
     * Requests transcription unless the progress animation is running
     */
    fun requestTranscribe(scope: CoroutineScope) {
        Log.d(TAG, "Request transcribe, current inProgress = ${isInProgress()}")
        // While the animation runs, no new request starts.
        if (isInProgress()) return
        // The progress animation (the poll ticker, UploadCaptionsLambda mode 0) runs until the outcome stops it.
        animatedProgressJob = scope.launch(block = UploadCaptionsLambda(0, this))
        scope.launch {
            uploadState.value = TranscribeRequested(false)
            uploadProgress = 0

        }
    }

    /**
     * Cancels the running upload or transcription; the states stay as they are.
     */
    fun cancelProcessing() {
        activeJob?.cancel()
    }

    /**
     * Transcribes the uploaded audio at url (the upload's transcription id) and hands the outcome
     * to the transcription state: the timed texts, or why there are none.
     */
    suspend fun startTranscription(url: String) {
        Log.d(TAG, "Start transcription = $url")
        uploadState.value = TranscribeState.IN_PROGRESS
        var state = model.transcribe(url)
        // No content yet: the service is still transcribing, so it is asked again.
        while (state == TranscribeResult.NO_CONTENT) {
            delay(TRANSCRIBE_POLL_MS)
            state = model.transcribe(url)
        }
        uploadState.value = when (state) {
            is ResultListSuccess -> TranscribeStateSuccess(state.resultList)
            TranscribeResult.NOT_FOUND -> TranscribeState.NOT_FOUND
            TranscribeResult.NO_INTERNET_CONNECTION -> TranscribeState.NO_INTERNET_CONNECTION
            else -> TranscribeState.FAILURE
        }
    }

    fun uploadAudio(
        scope: CoroutineScope,
        language: CaptionsLanguage,
        timelineTracks: List<VideoRecordRange>,
        currentTimeLineIndex: Int
    ) {
        Log.d(TAG, "Upload audio by language = $language, timelineIndex = $currentTimeLineIndex")
        this.currentTimeLineIndex = currentTimeLineIndex
        lastTimeStamp32 = SystemClock.elapsedRealtime()
        currentScope = scope
        // On the first call there is no previous list, so nothing is cleared. A different list
        // drops pending lines for every language.
        this.timelineTracks?.let { previous ->
            if (previous != timelineTracks) {
                uploadState.value = TranscribeState.DEFAULT
                pending.clear()
            }
        }
        this.timelineTracks = timelineTracks

        // A language change resets uploadState but keeps that language's pending lines. The init
        // check avoids reading selectedLanguage before its first assignment.
        if (::selectedLanguage.isInitialized && selectedLanguage != language) {
            uploadState.value = TranscribeState.DEFAULT
        }
        selectedLanguage = language
        processingProgressState.value = UploadProgressState.IN_PROGRESS
        uploadProgress = 0
        // Mode 1 selects the captions upload task in UploadCaptionsLambda.
        activeJob = scope.launch(block = UploadCaptionsLambda(1, this))
    }

}
