package alvezo

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.prirenix.PrireNixTrack

// The manager's recommended sounds' loader under the names that the decompiled copy of its suspend lambdas
// (PrireNixSuspendLambda) reads: the loader that clipping.ManagerTask collects (soundLoader); its `events` are the
// recommended tracks (id 2 hands them to PrireNixCollector kind 1, as ManagerTask kind 2 does), its `progress` a tapped
// track's download states (id 3, collector kind 2: ManagerTask kind 3), and `prepare(track)` loads the recommended
// tracks of the picked track (id 0 with selectedTrack, as the manager's loadRecommendedSounds does).
val PrireNixManager.loader get() = soundLoader
val PrireNixRecommendedSoundHelper.events get() = tracks
val PrireNixRecommendedSoundHelper.progress get() = downloads
fun PrireNixRecommendedSoundHelper.prepare(track: PrireNixTrack?) = updateRecommendedTracks(track)

/**
 * collect entered on the suspend lambda that resumes after it (the decompiled `flow.collect(collector, this)`): the
 * library's own way of running a suspend call on a given continuation, which returns COROUTINE_SUSPENDED or the result.
 */
fun <T> Flow<T>.collect(collector: FlowCollector<T>, continuation: Continuation<Any?>): Any? =
    suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(continuation)

/** refreshThemes entered on the suspend lambda that resumes after it (id 4's decompiled `manager.refreshThemes(this)`), as collect above. */
fun PrireNixManager.refreshThemes(continuation: Continuation<Any?>): Any? =
    suspend { refreshThemes() }.startCoroutineUninterceptedOrReturn(continuation)
