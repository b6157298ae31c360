/*
 * Handles three HTTP/2 connection events as EditorTask bodies: announcing a new stream to the
 * connection's listener (kind 17), merging and applying a peer's settings (kind 18), and reporting
 * the merged settings to the listener (kind 19). Kind 18 takes the writer lock and then the
 * session lock. Under them it replaces session.peerSettings and queues a kind 19 task that carries
 * the same merged holder. It then acks through the writer, and after releasing both locks it
 * shifts each stream's send window by the change in initial window size.
 */
package app.editor

// EditorTask's kinds 17-19, moved here: copies of okhttp 4's HTTP/2 internals (Http2Connection's
// listener calls and its reader's applyAndAckSettings), reading okhttp's internal members. Nothing
// creates EditorTask(17..19, ...), so this file stays out of the build (README, not-compiled.txt).

import http2.Http2Error
import http2.Http2Session
import http2.SettingsReader
import http2.SettingsSet
import http2.StreamChannel
import java.io.IOException
import kotlin.jvm.internal.Ref
import platform.PlatformLog
import tasks.TaskQueues

    /**
     * EditorTask's kind 17: hands a new stream to the HTTP/2 connection's listener.
     */
    private fun EditorTask.notifyHttp2Stream(): Any? =
                (owner as Http2Session).let { http2Connection ->
                    val stream = value as StreamChannel

                    try {
                        // If the listener throws IOException, the failure is logged at level 4 and
                        // the stream is closed with PROTOCOL_ERROR. A failure of that close is
                        // dropped, so the task still ends normally.
                        http2Connection.listener.onStream(stream)
                    } catch (e: IOException) {
                        PlatformLog.instance
                            .log("Http2Connection.Listener failure for ${http2Connection.connectionName}", 4, e)

                        try {
                            stream.close(Http2Error.PROTOCOL_ERROR, e)
                        } catch (ignored: IOException) {
                        }
                    }
                    Unit
                }

    /**
     * EditorTask's kind 18: merges and applies the peer's HTTP/2 settings.
     */
    private fun EditorTask.applyHttp2Settings(): Any? =
                (owner as SettingsReader).let { reader ->
                    val peerSettings = value as SettingsSet

                    // The merged set is held in a Ref so that the queued kind 19 task reads the
                    // same object that is stored and acked here.
                    val mergedHolder = Ref.ObjectRef<SettingsSet>()

                    var delta: Long = 0

                    // Stays null when the window size is unchanged or no stream is open, so the
                    // loop after the locks does nothing.
                    var writtenStreams: Array<StreamChannel>? = null

                    val session = reader.session

                    // Writer lock first, then session lock. The ack below is still written under
                    // the writer lock, after the new settings are stored.
                    synchronized(session.writer) {
                        synchronized(session) {
                            val previousPeerSettings = session.peerSettings

                            // Previous settings first, then the incoming ones override them.
                            val merged = SettingsSet()
                            // Bit id of presentMask marks setting id as present; a mask of 0x10
                            // copies only id 4. The old values go in first, so the incoming ones
                            // overwrite them.
                            for (id in 0 until 10) {
                                if (((1 shl id) and previousPeerSettings.presentMask) != 0) {
                                    merged.put(id, previousPeerSettings.values[id])
                                }
                            }
                            for (id in 0 until 10) {
                                if (((1 shl id) and peerSettings.presentMask) != 0) {
                                    merged.put(id, peerSettings.values[id])
                                }
                            }

                            mergedHolder.element = merged
                            // With a previous initial window of 65535 and a merged one of 131070,
                            // delta is 65535; a shrink to 32768 gives -32767.
                            delta = merged.initialWindowSize().toLong() - previousPeerSettings.initialWindowSize()

                            if (delta != 0L && session.streams.isNotEmpty()) {
                                // The streams are snapshotted under the lock so their windows can
                                // be updated after it is released.
                                writtenStreams = session.streams.values.toTypedArray()
                            }

                            session.peerSettings = mergedHolder.element

                            // The listener is notified later on the session's task queue, not
                            // under these locks.
                            TaskQueues.execute(
                                session.taskQueue,
                                "${session.connectionName} onSettings",
                                EditorTask(19, session, mergedHolder),
                            )
                        }

                        try {
                            session.writer.applyAndAckSettings(mergedHolder.element)
                        } catch (error: IOException) {
                            // A failed ack closes the whole session, with PROTOCOL_ERROR given for
                            // both error codes.
                            val protocolError = Http2Error.PROTOCOL_ERROR
                            session.close(protocolError, protocolError, error)
                        }
                    }

                    writtenStreams?.forEach { stream ->
                        synchronized(stream) {
                            stream.sendWindow += delta

                            // Only a growing window can unblock writers waiting on the stream's
                            // monitor, so they are woken only then.
                            if (delta > 0L) {
                                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                                (stream as java.lang.Object).notifyAll()
                            }
                        }
                    }
                    Unit
                }

    /**
     * EditorTask's kind 19: hands the merged settings to the connection's listener.
     */
    private fun EditorTask.notifyHttp2Settings(): Any? =
                (owner as Http2Session).let { http2Connection ->
                    (value as Ref.ObjectRef<SettingsSet>).let { mergedHolder ->
                        http2Connection.listener.onSettings(http2Connection, mergedHolder.element)
                    }
                    Unit
                }
