/*
 * Mixes the export's audio clips on a background thread and hands the finished mix to the encoder.
 * run starts one worker thread per batch from the mixer and moves each sample they queue into the
 * mixer graph until every worker has stopped. It then mixes the samples, or drops them if the
 * export was cancelled. After that it releases decoders and queued buffers and notifies the muxer
 * session and encoder. cancel can be called from another thread and shares the mixer's cancelled
 * and stopped flags with run.
 */
package app.export2

import android.content.Context
import android.net.Uri
import app.audio.encode.AudioEncoder
import app.audio.encode.AudioSink
import app.audio.encode.EncoderHandle
import app.audio.encode.MuxerSession
import app.audio2.FrameSource as MutableShortBuffer
import app.media.AudioFrameParams as OutputSample
import app.timeline2.ClipInfo
import app.editor.EditorTask
import app.handlers.CallbackDispatcher
import com.fenriro.sdk.ve.media.AudioTimelineMixer
import com.fenriro.sdk.ve.media.EffectItem
import kotlin.concurrent.thread

class ExportAudioThread(
	context: Context,
	clips: List<ClipInfo>,
	val exportTracker: MuxerSession,
	val exportSink: AudioEncoder,
	val tracks: Map<Long, Uri>
) : Thread("ExportAudioThread"), EncoderHandle {
	/**
	 * Built on first use, so a cancel that arrives before run creates the mixer too.
	 */
	private val audioExporter = lazy {
		AudioTimelineMixer(
			context,
			clips,
			CallbackDispatcher(this, 11)
		)
	}

	override fun getSink(): AudioSink? {
		return null
	}

	/**
	 * Each source is marked stopped before its decoders are interrupted, so a second cancel, or
	 * the cleanup in run, does not interrupt them again.
	 */
	override fun cancel() {
		val audioExporter = audioExporter.value
		audioExporter.isCancelled = true
		audioExporter.decodersByUuid.values.forEach { source ->
			if (!source.isStopped) {
				source.isStopped = true
				source.decoders.forEach { (it as EffectItem).interrupt() }
			}
		}
	}

	override fun run() {
		val audioExporter = audioExporter.value
		// kotlin.concurrent.thread starts each worker at once, so batches decode in parallel while
		// this thread drains their output.
		val workers = audioExporter.workerBatches.map {
			thread(block = EditorTask(6, it.toMutableList(), audioExporter)::invoke)
		}
		// Forward produced samples to the mixer until every worker has finished
		var output: OutputSample?
		while (true) {
			// Read before draining: a worker that queues its last samples and ends after the queue runs dry is drained once more.
			val working = workers.any { it.isAlive }
			// Drains the queue until poll returns null, so every sample queued so far reaches the
			// mixer graph.
			do {
				output = audioExporter.outputQueue.poll()
				output?.let {
					audioExporter.mixerGraph.addSample(it.uuid, it.data)
				} ?: break
			} while (true)
			// With no batches there is nothing to wait for, and one drain pass is enough.
			if (workers.isEmpty())
				break
			if (!working)
				break
		}
		// A cancelled export drops the pending samples instead of mixing them
		if (audioExporter.isCancelled)
			audioExporter.mixerGraph.samplesByUuid.values.forEach { ch ->
				ch.forEach(MutableShortBuffer::release)
				ch.clear()
			}
		else
			audioExporter.mixerGraph.mixReady()
		// Decoders are stopped and cleared on both the cancelled and the normal path.
		audioExporter.decodersByUuid.values.forEach { source ->
			source.isStopped = true
			source.decoders.forEach { (it as EffectItem).clear() }
		}
		// Buffers still held in request, retry and formatter queues are released here, so an
		// interrupted export does not keep them.
		audioExporter.queues.values.forEach { channel ->
			channel.pendingRequests.forEach(MutableShortBuffer::release)
			channel.pendingRequests.clear()
			channel.retryQueue.forEach(MutableShortBuffer::release)
			channel.retryQueue.clear()
			channel.pendingBuffers.forEach { it.formatter.clear() }
			channel.pendingBuffers.clear()
			channel.finishedFormatters.forEach { it.clear() }
			channel.finishedFormatters.clear()
		}
		exportTracker.onAudioFinished()
		exportSink.stopEncoding()
	}
}
