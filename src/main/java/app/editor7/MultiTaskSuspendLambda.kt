/*
 * Runs one of several unrelated jobs in a single coroutine body, picked by taskId: reporting an
 * analytics event, marking a sticker effect as loaded, clearing a preview UI flag and starting
 * player progress ticks, or reading microphone audio in a loop. Each run happens on a copy made by
 * create, which carries argument and taskId over and fills dispatcher4 either from the caller's
 * start value or from the captured one. invoke chains the two steps, so create always precedes
 * invokeSuspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.editor7

import analytics.external.EventBuilder
import analytics.external.ReporterRegistry
import android.media.AudioRecord
import android.os.ParcelUuid
import audio.VoiceRecorder
import app.editor9.EditorEffectsManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.effects7.SoundRawData
import effects3.StickerEffect
import effects3.copy
import editor2.TemplatePreviewViewModel
import kotlinx.coroutines.isActive

/**
 * Suspend lambda that runs one of several tasks, chosen by [taskId],
 * on the captured [dispatcher4] and [argument] values.
 */
class MultiTaskSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * p1 becomes the start value passed to create and p2 must be the continuation. The fresh copy
     * then runs at once with a success result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val a_ = p2 as Continuation<*>

        val c_ = create(p1, a_) as MultiTaskSuspendLambda

        return c_.invokeSuspend(Result.success(Unit))
    }

    val taskId: Int

    constructor(completion: Continuation<*>?, argument: Any?, taskId: Int) : super(2, completion as Continuation<Any?>?) {
        this.dispatcher4 = null
        this.argument = argument
        this.taskId = taskId
    }

    /**
     * This is the only constructor that sets dispatcher4 from a captured value. Task 12 uses it so
     * the effects manager survives copying.
     */
    constructor(dispatcher3: Any?, argument: Any?, completion: Continuation<*>?, taskId: Int) : super(2, completion as Continuation<Any?>?) {
        this.dispatcher4 = dispatcher3
        this.argument = argument
        this.taskId = taskId
    }

    constructor(argument: Any?, completion: Continuation<*>?, taskId: Int) : super(2, completion as Continuation<Any?>?) {
        this.dispatcher4 = null
        this.argument = argument
        this.taskId = taskId
    }

    var dispatcher4: Any? = null
    val argument: Any?

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in on resume is rethrown before any task runs.
        result.getOrThrow()

        return when (taskId) {
            4 -> {
                ReporterRegistry.report(argument as EventBuilder)

                Unit
            }

            12 -> {
                val u_ = dispatcher4 as EditorEffectsManager

                val c_ = u_.getEffects(true)

                val parcelUuid_ = argument as ParcelUuid

                // Only a StickerEffect with the same uuid is updated. A missing match or a
                // different effect type leaves the effects untouched.
                val effect_ = c_.firstOrNull { it.uuid == parcelUuid_ }

                var stickerEffect_: StickerEffect? = null

                if (effect_ is StickerEffect) {
                    stickerEffect_ = effect_
                }

                if (stickerEffect_ != null) {
                    u_.updateEffect(stickerEffect_.copy(isLoaded = true))
                }

                Unit
            }

            14 -> {
                val a_ = argument as TemplatePreviewViewModel

                val uiStateFlow_ = a_.uiState

                // If another writer changes uiState between the read and the write, compareAndSet
                // fails and the loop reads again. This keeps the copy made with false from
                // overwriting that concurrent update.
                while (true) {
                    val uiState_ = uiStateFlow_.value

                    val dataClass_ = uiState_.copy(false)

                    if (uiStateFlow_.compareAndSet(uiState_, dataClass_)) {
                        break
                    }
                }

                val player_ = a_.player

                if (player_ != null) {
                    player_.isTracking = true

                    if (player_.isTracking) {
                        // Schedules the first progress tick 30 ms later on the player's handler.
                        player_.handler.postDelayed(player_.progressRunnable, 30L)
                    }
                }

                Unit
            }

            else -> {
                val scope = dispatcher4 as kotlinx.coroutines.CoroutineScope

                val a_ = argument as VoiceRecorder

                // Repeats until the scope is cancelled. Each pass allocates a fresh buffer of
                // bufferSize bytes.
                while (scope.isActive) {
                    val b_ = ByteArray(a_.bufferSize)

                    val readCount: Int

                    val argument_ = a_.audioRecord

                    if (argument_ != null) {
                        readCount = argument_.read(b_, 0, b_.size)
                    } else {
                        // Without an AudioRecord the count is 0, so the pass skips all work and
                        // the loop spins again.
                        readCount = 0
                    }

                    // A negative count is reported under its AudioRecord constant name. The check
                    // below then skips the pass, so the buffer is left unchanged.
                    if (readCount < 0) {
                        val errorListener_ = a_.errorListener

                        if (errorListener_ != null) {
                            val errorText = when (readCount) {
                                AudioRecord.ERROR_INVALID_OPERATION -> "AudioRecord.ERROR_INVALID_OPERATION"
                                AudioRecord.ERROR -> "AudioRecord.ERROR"
                                AudioRecord.ERROR_BAD_VALUE -> "AudioRecord.ERROR_BAD_VALUE"
                                AudioRecord.ERROR_DEAD_OBJECT -> "AudioRecord.ERROR_DEAD_OBJECT"
                                else -> "Unknown error"
                            }

                            errorListener_.onError(RuntimeException("AudioRecord exception: $errorText"))
                        }
                    }

                    if (readCount <= 0) {
                        continue
                    }

                    // Only the bytes actually read are appended. The buffer keeps growing across
                    // passes and holds everything recorded so far.
                    val newItem = a_.buffer + b_.copyOf(readCount)

                    a_.buffer = newItem

                    // Recorded PCM bytes are 16-bit little-endian samples
                    val s_ = ShortArray(newItem.size / 2)

                    // The whole accumulated buffer is decoded again on every pass. An odd trailing
                    // byte is dropped, so 4097 bytes give 2048 samples.
                    ByteBuffer.wrap(newItem).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s_)

                    val config_ = a_.config
                    var config_2: SoundRawData? = null

                    // The new value keeps the old sampleRate and channelCount and lists every
                    // sample so far. If config was null it stays null.
                    if (config_ != null) {
                        config_2 = SoundRawData(config_.sampleRate, config_.channelCount, s_.asList())
                    }

                    a_.config = config_2
                }

                Unit
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (taskId) {
            4 -> {
                val c_2 = MultiTaskSuspendLambda(completion, argument, 4)

                c_2.dispatcher4 = value

                c_2
            }

            12 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 12)

            14 -> {
                val c_2 = MultiTaskSuspendLambda(completion, argument, 14)

                c_2.dispatcher4 = value

                c_2
            }

            else -> {
                // Any taskId other than 4, 12 or 14 becomes 18. The copy therefore always runs the
                // recording branch, with the start value used as its scope.
                val c_2 = MultiTaskSuspendLambda(argument, completion, 18)

                c_2.dispatcher4 = value

                c_2
            }
        }
    }
}
