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

    private companion object {
        const val BNB_RESOURCES_PATH = "bnb-resources/effects"
    }
}
