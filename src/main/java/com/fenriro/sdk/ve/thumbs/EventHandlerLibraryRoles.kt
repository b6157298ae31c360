/*
 * Handles codec work messages for an EventHandler of type 4, picking the action by message.what: 1
 * queues an input buffer, 2 queues a secure input buffer, 3 releases the codec and 4 sets its
 * parameters. Input descriptions arrive in message.obj as PendingInput objects and go back to
 * CodecWrapper.pool once used. A RuntimeException from queueing or from setting parameters is
 * stored in the wrapper's error reference instead of leaving the handler.
 */
package com.fenriro.sdk.ve.thumbs

// EventHandler's type 4, moved here verbatim with its constructor: a copy of ExoPlayer's asynchronous MediaCodec
// buffer enqueuer handler (queue input and secure input buffers, set parameters, release), on a codec wrapper and
// pending-input pool (codec.CodecWrapper, codec.PendingInput) that exist nowhere; nothing creates
// EventHandler(CodecWrapper, Looper). This file stays out of the build (README, not-compiled.txt).

import android.os.Bundle
import android.os.Looper
import android.os.Message
import codec.CodecWrapper
import codec.PendingInput

    /**
     * A null looper throws NullPointerException at the !! before type and owner are set.
     */
    constructor(codecWrapper: CodecWrapper?, looper: Looper?) : super(looper!!) {
        type = 4
        owner = codecWrapper
    }

    /**
     * Every type falls to the single else branch, so owner must be a CodecWrapper or the cast
     * throws ClassCastException.
     */
    private fun EventHandler.handleCodecMessage(message: Message) {
        when (this.type) {
            else -> {
                val codec: CodecWrapper = this.owner as CodecWrapper
                // Stays null except for what 1 and 2, so only those messages return a PendingInput
                // to the pool.
                var params: PendingInput? = null
                when (message.what) {
                    1 -> {
                        params = message.obj as PendingInput
                        val index: Int = params.index
                        val size: Int = params.size
                        val presentationTimeUs: Long = params.presentationTimeUs
                        val flags: Int = params.flags
                        try {
                            codec.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
                        } catch (e: RuntimeException) {
                            // The loop retries the compare-and-set only while the slot is still
                            // null, so a later failure never replaces an error already stored.
                            val error = codec.error
                            // Only the first pending error is kept
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        }
                    }

                    2 -> {
                        params = message.obj as PendingInput
                        val index: Int = params.index
                        val cryptoInfo = params.cryptoInfo
                        val presentationTimeUs2: Long = params.presentationTimeUs
                        val flags: Int = params.flags
                        try {
                            // Secure queueing holds the shared CodecWrapper.lock, so secure
                            // enqueues from different handlers do not overlap.
                            synchronized(CodecWrapper.lock) {
                                codec.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs2, flags)
                            }
                        } catch (e2: RuntimeException) {
                            val error = codec.error
                            while (!error.compareAndSet(null, e2) && error.get() == null) {
                            }
                        }
                    }

                    3 -> {
                        // An exception from the releaser is not caught here.
                        codec.releaser.release()
                    }

                    4 -> {
                        val options: Bundle? = message.obj as Bundle?
                        try {
                            codec.codec.setParameters(options)
                        } catch (e3: RuntimeException) {
                            val error = codec.error
                            while (!error.compareAndSet(null, e3) && error.get() == null) {
                            }
                        }
                    }

                    else -> {
                        val error = codec.error
                        // An unknown what is stored as an IllegalStateException whose message is
                        // the code; for example, what 7 gives "7".
                        val exception: IllegalStateException = IllegalStateException(message.what.toString())
                        while (!error.compareAndSet(null, exception) && error.get() == null) {
                        }
                    }
                }
                // Queued input parameters go back to the shared pool for reuse
                if (params != null) {
                    val pool = CodecWrapper.pool
                    synchronized(pool) {
                        pool.add(params)
                    }
                }
            }
        }
    }
