package app.export2

import android.content.Context
import android.net.Uri
import app.audio.encode.AudioEncoder
import app.audio.encode.AudioSink
import app.audio.encode.EncoderHandle
import app.audio.encode.MuxerSession
import app.audio2.MutableShortBuffer
import app.media.OutputSample
import app.timeline2.ClipInfo
import com.fenriro.sdk.ve.media.k_2
import kotlin.concurrent.thread

class ExportAudioThread(
	context: Context,
	clips: List<ClipInfo>,
	val exportTracker: MuxerSession,
	val exportSink: AudioEncoder,
	val tracks: Map<Long, Uri>
) : Thread("ExportAudioThread"), EncoderHandle {
	/**
	 * Built on first use, so cancel and run share one instance.
	 */
	private val audioExporter = lazy {
		k_2(
			context,
			clips,
			this
		)
	}

	override fun getSink(): AudioSink? {
		return null
	}

	/**
	 * Marks the export cancelled so run discards pending samples, then stops each source not yet
	 * stopped.
	 */
	override fun cancel() {
		val audioExporter = audioExporter.value
		audioExporter.i = true
		audioExporter.g.values.forEach { source ->
			if (!source.isStopped) {
				source.isStopped = true
				source.decoders.forEach { it.a() }
			}
		}
	}

	override fun run() {
		val audioExporter = audioExporter.value
		val workers = audioExporter.f.map {
			thread(block = AudioWorker(it, audioExporter)::invoke)
		}
		// Forward produced samples to the mixer until every worker has finished
		var output: OutputSample?
		while (true) {
			do {
				output = audioExporter.d.poll()
				output?.let {
					audioExporter.c.addSample(it.uuid, it.data)
				} ?: break
			} while (true)
			// With no workers the queue is drained once and the loop exits.
			if (workers.isEmpty())
				break
			if (!workers.any { it.isAlive })
				break
		}
		// A cancelled export drops the pending samples instead of mixing them
		if (audioExporter.i)
			audioExporter.c.samples.values.forEach { ch ->
				ch.forEach(MutableShortBuffer::release)
				ch.clear()
			}
		else
			audioExporter.c.mixReady()
		// Sources are stopped and their decoders cleared whether or not the export was cancelled.
		audioExporter.g.values.forEach { source ->
			source.isStopped = true
			source.decoders.forEach { it.clear() }
		}
		audioExporter.b.values.forEach { channel ->
			channel.g.forEach(MutableShortBuffer::release)
			channel.g.clear()
			channel.h.forEach(MutableShortBuffer::release)
			channel.h.clear()
			channel.c.forEach { it.c.c() }
			channel.c.clear()
			channel.d.forEach { it.c() }
			channel.d.clear()
		}
		// The muxer and encoder are told only after all buffers are released.
		exportTracker.onAudioFinished()
		exportSink.stopEncoding()
	}
}
