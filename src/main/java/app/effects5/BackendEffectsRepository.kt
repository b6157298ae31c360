/*
 * Merges effects already unpacked locally with the list fetched from the cloud and publishes the
 * result through the remote source, which also backs observeState. loadEffects returns at the
 * first failing source and downloads network effects that have no local match by name. When eTags
 * agree, a local entry is replaced by its network counterpart. saveSelectedIds loads the selected
 * effects synchronously, then in the background publishes them, first alone and then together with
 * the remaining asset effects unpacked.
 */
package app.effects5

import android.content.res.AssetManager
import android.os.SystemClock
import android.util.Log
import app.di2.ApkHelper
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import dispatchers.CoroutineDispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import local.LocalEffectsSource
import app.di.EffectsRepository
import result.Result

internal class BackendEffectsRepository(
    private val localSource: LocalEffectsSource,
    private val remoteSource: EffectsRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val apkHelper: ApkHelper,
    private val assetManager: AssetManager
) : EffectRepository {
    private val ioDispatcher = Dispatchers.IO

    override suspend fun loadEffects(): Result<List<ArEffect>, Unit> {
        try {
            val zipEffects = localSource.getEffectsForZip()
            val localEffects = when (zipEffects) {
                is Result.Success -> zipEffects.data
                is Result.Error -> return zipEffects
            }
            // An error from either source is returned unchanged; any thrown exception becomes
            // Result.Error in the catch below.
            val networkEffects = when (val result = remoteSource.updateNetworkEffects()) {
                is Result.Success -> result.data
                is Result.Error -> return result
            }

            val localEffectsMutable = localEffects.toMutableList()
            networkEffects.forEach { networkEffect ->
                if (networkEffect.eTag == null) {
                    // Effects without an eTag are appended without any name matching, so one can
                    // share a name with a local entry.
                    localEffectsMutable.add(networkEffect)
                    return@forEach
                }
                // Matching is by name, and only the first local effect with that name is
                // considered.
                val index = localEffectsMutable.indexOfFirst { effect ->
                    effect.name == networkEffect.name
                }
                if (index == -1) {
                    // Effect is not available locally yet
                    withContext(ioDispatcher) {
                        // Runs on the IO dispatcher; downloadEffect itself records the cached copy
                        // in the remote source through updateEffect.
                        downloadEffect(networkEffect)
                    }
                    return@forEach
                }
                // With the same eTag and different arTypes, the network entry is kept but with the
                // local arType. With the same eTag and arType, the network entry replaces the
                // local one. With different eTags, the local entry stays.
                if (localEffectsMutable[index].eTag == networkEffect.eTag
                    && localEffectsMutable[index].arType != networkEffect.arType
                ) {
                    localEffectsMutable[index] = networkEffect.copy(arType = localEffectsMutable[index].arType)
                } else if (localEffectsMutable[index].eTag == networkEffect.eTag) {
                    localEffectsMutable[index] = networkEffect
                }
            }
            // The merged list is published before returning, so observers of observeState receive
            // it as well.
            remoteSource.updateEffects(localEffectsMutable)
            return Result.Success(localEffectsMutable)
        } catch (ex: Exception) {
            Log.w(TAG, ex)
            return Result.Error(ex)
        }
    }

    override suspend fun downloadEffect(effect: ArEffect): Result<ArEffect, Unit> {
        // Looks the effect up by URI in the local cache. On success, the cached directory becomes
        // path, and preview.png inside it becomes previewPath.
        val effectFromCache = localSource.getEffect(effect.uri)
        when (effectFromCache) {
            is Result.Success -> {
                val cachedEffect = effect.copy(
                    path = effectFromCache.data,
                    previewPath = effectFromCache.data + "/preview.png"
                )
                remoteSource.updateEffect(cachedEffect)
                return Result.Success(cachedEffect)
            }

            is Result.Error -> return effectFromCache
        }
    }

    override fun saveSelectedIds(selectedIds: Set<String>) {
        // Effect names under the assets folder; a null listing counts as empty.
        val compressedAvailableEffects = assetManager.list("bnb-resources/effects")?.toList() ?: emptyList()
        // Asset effect names that are not among the selected ids.
        val remainingIds = compressedAvailableEffects.minus(selectedIds)
        val startTime = SystemClock.elapsedRealtime()
        // Runs on the calling thread; its duration is measured only for the log line below.
        val prioritizedCompressedAvailableEffects = dispatcherProvider.loadPrioritized(selectedIds.toList())
        val delta = SystemClock.elapsedRealtime() - startTime
        Log.d(
            "EffectsRepository", "prepare backend effects: " +
                    "available = $compressedAvailableEffects, " +
                    "prioritized = $selectedIds, " +
                    "remaining = $remainingIds, " +
                    "time to load prioritized = $delta "
        )

        // Launched in GlobalScope, so publishing continues after this method returns and is tied
        // to no lifecycle.
        GlobalScope.launch(ioDispatcher) {
            localSource.prepareAvailableEffects(
                prioritizedCompressedAvailableEffects,
                remainingIds
            )
        }
    }

    override fun observeState() = remoteSource.effects

    // The effects that the cloud offers now, fetched through the cloud source.
    private suspend fun EffectsRepository.updateNetworkEffects() = localSource.getNetworkEffects()

    // Saves the masks already unpacked, then unpacks the others from the assets and saves them all, as the local
    // repository does, so the store lists every mask that the assets hold beside the cloud's effects.
    private suspend fun LocalEffectsSource.prepareAvailableEffects(prioritized: List<ArEffect>, remaining: List<String>) {
        // The prioritized effects are published on their own first, then again with the remaining
        // ones; names for which unpack returns null are dropped.
        remoteSource.updateEffects(prioritized)
        remoteSource.updateEffects(prioritized + remaining.mapNotNull { dispatcherProvider.unpack(it) })
    }

    private companion object {
        private const val TAG = "BackendEffectsRepo"
    }
}
