/*
 * Maps a pair of upload and transcription states to one speech status, or to null. invoke makes a
 * fresh instance for each call and runs invokeSuspend, which starts process as a coroutine and
 * returns its result, or the suspension marker if process suspends. process looks at the
 * transcription state only after the upload has succeeded. Failures cancel processing and stop the
 * animated progress, a finished transcription becomes timeline captions, and NOT_FOUND restarts
 * the upload.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.captions3

import android.os.SystemClock
import android.util.Log
import app.speech.Caption
import app.speech.NoSpeechRecognized
import app.speech.SpeechInProgress
import app.speech.SpeechNoInternet
import app.speech.CaptionsLanguageSelection as SpeechStatus
import app.speech.SpeechStatusChange
import app.speech.Success
import app.video.TrackUtils.findTrackAtPosition as findRangeAt
import app.video.TrackUtils.sumDurationBeforeUuid as getRangeStart
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CaptionsStateProcessor : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {

	constructor(processor: CaptionsProcessor, completion: Continuation<Any?>?) : super(3, completion) {
		this.processor = processor

	}

	val processor: CaptionsProcessor

	override fun invoke(
		p1: Any?,
		p2: Any?,
		p3: Any?
	): Any? {
		val uploadState: UploadState? = p1 as UploadState?
		val transcribeState: TranscribeState2? = p2 as TranscribeState2?

		val completion = p3 as Continuation<Any?>
		// A fresh instance for each call keeps each call's states and label apart, so this object
		// can be invoked again.
		val captionsStateProcessor = CaptionsStateProcessor(processor, completion)
		captionsStateProcessor.uploadState = uploadState
		captionsStateProcessor.transcribeState = transcribeState
		return captionsStateProcessor.invokeSuspend(Result.success(Unit))

	}

	var uploadState: Any? = null
	var transcribeState: Any? = null
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		when (label) {
			0 -> {
				result.getOrThrow()
				// label moves to 1 before process starts, so a later resume returns the outcome
				// instead of starting over.
				label = 1
				val uploadState = this.uploadState as UploadState?
				val transcribeState = this.transcribeState as TranscribeState2?
				return (suspend { process(uploadState, transcribeState) }).startCoroutineUninterceptedOrReturn(this)
			}
			// Resumed with the outcome of process() after it suspended
			1 -> return result.getOrThrow()
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
	}

	/**
	 * Failure branches call this after cancelProcessing; the success branch calls it alone.
	 */
	private suspend fun cleanUp() = processor.stopAnimatedProgress()

	private suspend fun process(uploadState: UploadState?, transcribeState: TranscribeState2?): SpeechStatus? {
		val message = ("---> States received \n                    upload = " + uploadState +
				",\n                    transcribe = " + transcribeState + "\n        ").trimIndent()
		Log.d("CaptionsProcessor", message)

		val status: SpeechStatus? = when {
			// Upload states are tested first, and any non-null status here is returned without
			// checking the transcription state.
			uploadState == UploadProgressState.DEFAULT -> SpeechStatusChange.INACTIVE
			uploadState is UploadFailure -> {
				processor.cancelProcessing()
				cleanUp()
				// Only a failure that can be retried counts as canceled.
				NoSpeechRecognized(uploadState.retryable)
			}
			uploadState == UploadNoInternetFailure.INSTANCE -> {
				processor.cancelProcessing()
				cleanUp()
				SpeechNoInternet
			}
			uploadState == UploadProgressState.IN_PROGRESS -> SpeechInProgress(null)
			uploadState == UploadCanceled.INSTANCE -> NoSpeechRecognized(true)
			else -> null
		}
		if (status != null) {
			Log.d("CaptionsProcessor", "Send state --> $status")
			return status
		}
		// Any other upload state, null included, returns null.
		if (uploadState !is UploadStateSuccess) {
			return null
		}

		val newStatus: SpeechStatus = when {
			transcribeState is TranscribeRequested -> {
				// process waits for the transcription request on the IO dispatcher before it
				// reports progress.
				withContext(Dispatchers.IO) {
					processor.startTranscription(uploadState.url)
				}
				SpeechInProgress(if (transcribeState.forced) 1000 else null)
			}
			transcribeState == TranscribeState.FAILURE -> {
				processor.cancelProcessing()
				cleanUp()
				NoSpeechRecognized(false)
			}
			transcribeState == TranscribeState.NO_INTERNET_CONNECTION -> {
				processor.cancelProcessing()
				cleanUp()
				SpeechNoInternet
			}
			transcribeState is TranscribeStateSuccess -> {
				cleanUp()
				// lastTimeStamp32 must come from the elapsedRealtime clock for this difference to
				// be a duration.
				val finished = ("Captions processing finished:\n                        | total time = " +
						(SystemClock.elapsedRealtime() - processor.lastTimeStamp32) + " ms").trimIndent()
				Log.d("CaptionsProcessor", finished)
				// An empty list means no speech, but segments that all lack a range still give
				// Success with no captions.
				if (transcribeState.segments.isEmpty()) {
					NoSpeechRecognized(false)
				} else {
					val ranges = processor.timelineTracks.orEmpty()
					val captions = ArrayList<Caption>()
					for (segment in transcribeState.segments) {
						// Finds the range at the segment's start; a segment with no range is
						// logged and dropped.
						val range = findRangeAt(ranges, segment.startMs, false)
						val caption = if (range == null) {
							Log.w("Captions", "Cannot create caption for video with text = " + segment.text, null)
							null
						} else {
							val rangeId = range.mediaId
							val timelineStart = getRangeStart(ranges, rangeId, true)
							val sourceStart = getRangeStart(ranges, rangeId, false)
							// Offsets from the range's source start are divided by its speed and
							// added to its timeline start. With a source start of 10000, a speed
							// of 2 and a timeline start of 4000, a segment from 12000 to 13000
							// becomes 5000 to 5500; toLong drops any fraction.
							val startOffset = segment.startMs - sourceStart
							val endOffset = segment.endMs - sourceStart
							Caption(
								UUID.randomUUID(),
								timelineStart + (startOffset / range.speed).toLong(),
								timelineStart + (endOffset / range.speed).toLong(),
								segment.text
							)
						}
						if (caption != null) {
							captions.add(caption)
						}
					}
					Success(captions)
				}
			}
			transcribeState == TranscribeState.NOT_FOUND -> {
				Log.d("CaptionsProcessor", "Restart caption processing")
				processor.cancelProcessing()
				// Both flows are reset before the restart, so the new run begins in progress and
				// with a non-retry transcription request.
				processor.processingProgressState.value = UploadProgressState.IN_PROGRESS
				processor.uploadState.value = TranscribeRequested(false)
				// currentScope must be non-null here, or the !! throws.
				processor.uploadAudio(
					processor.currentScope!!,
					processor.selectedLanguage,
					processor.timelineTracks.orEmpty(),
					processor.currentTimeLineIndex
				)
				// Reports 2000 while the restarted upload runs; the branch after it covers any
				// other transcription state, null included, with progress and no value.
				SpeechInProgress(2000)
			}
			else -> SpeechInProgress(null)
		}
		Log.d("CaptionsProcessor", "Send state1 --> $newStatus")
		return newStatus
	}

}
