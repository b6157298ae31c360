/*
 * Runs one of six coroutine bodies, chosen by classId, against a PrireNixManager. They prepare its
 * loader with the selected track; collect a themes flow, the loader's events or its progress into
 * a PrireNixCollector; refresh themes; or write the stored themes and current music effect to
 * session JSON storage and then submit the selected theme's effects. Each suspending body sets
 * label to 1 before its call and returns COROUTINE_SUSPENDED if the callee suspends. On resume
 * with label 1, it only rethrows a failure. invoke creates a fresh instance for the same body and
 * starts it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package alvezo

import files.SessionFiles
import app.prirenix.ClippingTheme
import app.audio.FlowBuilder
import alvezo.ProgressSimulationLambda as ThemesFlowLambda
import app.tasks.StorageTask as ActionDispatcher
import app.torridex.SessionEditor
import com.fenriro.sdk.veui.data.session.SerializablePrireNixTheme
import com.fenriro.sdk.veui.data.session.SerializablePrireNixThemes
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.decoder.EditorUtils
import effects2.TimelineEffect

// classId selects which of the coroutine bodies below runs; label is the resume point,
// and in the last body it carries the value saved with the themes
class PrireNixSuspendLambda(
    @JvmField val manager: PrireNixManager,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int
) : SuspendLambda(
    2,
    completion
), Function2<Any?, Any?, Any?> {
    /**
     * Resume point for bodies 0 to 4. The serializing body never changes it and only reads it as
     * the tag stored with the themes.
     */
    @JvmField var label: Int = 0

    /**
     * Always builds the serializing body (classId 5) and puts the given value in label.
     */
    constructor(manager: PrireNixManager, label: Int, completion: Continuation<Any?>?) : this(manager, completion, 5) {
        this.label = label
    }

    /**
     * Ids 0 to 4 get fresh instances whose label starts at 0. Any other id copies label, so the
     * saved tag survives the copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (classId) {
            0 -> PrireNixSuspendLambda(manager, continuation, 0)
            1 -> PrireNixSuspendLambda(manager, continuation, 1)
            2 -> PrireNixSuspendLambda(manager, continuation, 2)
            3 -> PrireNixSuspendLambda(manager, continuation, 3)
            4 -> PrireNixSuspendLambda(manager, continuation, 4)
            else -> PrireNixSuspendLambda(manager, label, continuation)
        }
    }

    /**
     * p2 must be a Continuation. The result is either the body's value or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as PrireNixSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when(classId) {
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Set before the call, so a later resume goes to the branch that only
                        // checks the result.
                        label = 1
                        // If refreshThemes finishes without suspending, control falls through to
                        // return Unit.
                        if (manager.refreshThemes(this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val progress = manager.loader.progress
                        // Each collecting body passes its own collector variant: 0 for the built
                        // themes flow, 1 for loader events and 2 for loader progress.
                        val collector = PrireNixCollector(manager, 2)
                        label = 1
                        if (progress.collect(collector, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // collecting this flow never completes normally
                throw KotlinNothingValueException()
            }
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = manager.loader.events
                        val collector = PrireNixCollector(manager, 1)
                        label = 1
                        // Unlike the progress body, this body returns Unit when collecting the
                        // events ends.
                        if (events.collect(collector, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The themes flow is built here from a ThemesFlowLambda block wrapped in
                        // FlowBuilder, not read from the loader.
                        val block = ThemesFlowLambda(2, 0, null)
                        val flow = FlowBuilder(block)
                        val collector = PrireNixCollector(manager, 0)
                        label = 1
                        if (flow.collect(collector, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val loader = manager.loader
                        val track = manager.selectedTrack
                        label = 1
                        // The current selectedTrack is passed as it is, and it may be null.
                        if (loader.prepare(track) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // This body has no suspension point. It rethrows a failed result and then runs
                // straight through.
                result.getOrThrow()
                val manager = manager
                val e = manager.session.repository
                // The label set by the constructor becomes the first field of
                // SerializablePrireNixThemes.
                val tag = label
                val tracks: List<ClippingTheme> = manager.themeStore.themes
                // Sized to the theme count. Each stored theme maps to exactly one serializable
                // entry, in the same order.
                val collection: ArrayList<SerializablePrireNixTheme> = ArrayList<SerializablePrireNixTheme>(tracks.size)
                for (item in tracks) {
                    val main = com.bumptech.glide.MiscUtils.toSerializableSources(item.videos)
                    // Only TimelineEffect instances are kept as timed effects. Other effect types
                    // are left out of the saved entry.
                    val clips = EditorUtils.toSerializableTimedEffects(item.effects.filterIsInstance<TimelineEffect>())
                    collection.add(
                        SerializablePrireNixTheme(
                            item.trackId,
                            item.trackName,
                            item.trackArtist,
                            item.trackUrl,
                            item.trackImg,
                            item.trackArtist,
                            item.trackStart,
                            item.trackEnd,
                            item.trackDuration,
                            clips,
                            main
                        )
                    )
                }
                // With no current music effect, null is stored in place of the serialized track.
                val track = manager.currentMusicEffect()
                val serializedTrack = track?.let { EditorUtils.toSerializableMusicEffect(it) }
                val `object` = SerializablePrireNixThemes(
                    tag,
                    collection,
                    serializedTrack
                )
                // repository must be a SessionEditor, or the cast throws ClassCastException before
                // anything is written.
                val storageDir = e as SessionEditor
                val jsonStorage = storageDir.jsonStorage
                val file = SessionFiles.createFile(storageDir, jsonStorage, "serializePrireNixThemes")
                // The serialized themes are written to the file resolved under the
                // serializePrireNixThemes key.
                jsonStorage.invokeSynchronized(file, ActionDispatcher(jsonStorage, `object`, file, 15))
                // Runs after the write is handed to invokeSynchronized. With no selected theme, an
                // empty list is submitted.
                manager.effectsController.submit(manager.selectedTheme?.effects ?: emptyList())
                return Unit
            }
        }
    }
}
