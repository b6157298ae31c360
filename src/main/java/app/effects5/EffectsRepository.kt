package app.effects5

import android.content.res.AssetManager
import android.os.SystemClock
import android.util.Log
import app.loading.PrioritizedWork
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.result.EffectSuccess
import app.result.ErrorResult
import app.result.Result2
import java.io.FileNotFoundException

internal class EffectsRepository(
    private val store: app.di.EffectsRepository,
    private val prioritizer: PrioritizedWork,
    private val assets: AssetManager
) : EffectRepository {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    override suspend fun loadEffects() = store.fetchEffects()

    override suspend fun downloadEffect(effect: ArEffect) = store.loadEffect(effect.name)

    override fun saveSelectedIds(selectedEffectIds: Set<String>) {
        // assets.list can return null. Falling back to an empty list keeps the set difference
        // below valid.
        val allEffectNames = assets.list(BNB_RESOURCES_PATH)?.toList() ?: emptyList()
        // Selected ids with no matching asset simply drop out, so secondaryResources holds only
        // assets that were not selected.
        val secondaryResources = allEffectNames - selectedEffectIds
        val prioritizationStart = SystemClock.elapsedRealtime()
        // This runs on the calling thread, so the logged duration covers the whole prioritize
        // call.
        val prioritizedEffects = prioritizer.prioritize(selectedEffectIds.toList())
        val priorizationTook = SystemClock.elapsedRealtime() - prioritizationStart
        Log.d(
            "EffectsRepository",
            "prepare local effects: " +
                "available = $allEffectNames, " +
                "prioritized = $selectedEffectIds, " +
                "remaining = $secondaryResources, " +
                "time to load prioritized = $priorizationTook "
        )
        // The retrieve task is not tied to any caller lifecycle, and this function returns before
        // the task runs.
        GlobalScope.launch(ioDispatcher) {
            store.scheduleRetrieveTask(prioritizedEffects, secondaryResources)
        }
    }

    override fun observeState() = store.effects

    // The named mask, unpacked from the assets unless it is already and saved in the store: EffectSuccess with it,
    // or ErrorResult when the assets hold no such mask or it can't be unpacked or saved.
    private suspend fun app.di.EffectsRepository.loadEffect(name: String): Result2 = try {
        val effect = withContext(ioDispatcher) { prioritizer.unpack(name) }
            ?: throw FileNotFoundException("No mask $name in $BNB_RESOURCES_PATH")
        updateEffect(effect)
        EffectSuccess(effect)
    } catch (e: Exception) {
        Log.w("EffectsRepository", e)
        ErrorResult(e)
    }

    // Saves the masks already unpacked, then unpacks the others and saves them all, so the store lists every mask
    // that the assets hold.
    private suspend fun app.di.EffectsRepository.scheduleRetrieveTask(prioritized: List<ArEffect>, remaining: List<String>) {
        updateEffects(prioritized)
        updateEffects(prioritized + remaining.mapNotNull { prioritizer.unpack(it) })
    }

    private companion object {
        const val BNB_RESOURCES_PATH = "bnb-resources/effects"
    }
}
