package app.di

import androidx.lifecycle.map
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.ArEffect as AREffectEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EffectsRepository(val appComponent: EffectStore) {

    private val dispatcher = Dispatchers.IO

    // observes the "areffect" table and maps its rows
    val effects get() = appComponent.database.invalidationTracker
        .createLiveData(arrayOf("areffect"), false, ServiceModules(0))
        .map(ServiceModules(1))

    suspend fun updateEffects(effectEntities: List<AREffectEntity>) {
        // Runs the store update on the IO dispatcher, so a caller on the main thread suspends
        // instead of blocking on the write.
        withContext(dispatcher) {
            appComponent.updateEffects(effectEntities)
        }
    }

    // The stored effects, read in one transaction: EffectSuccess, or ErrorResult when the read fails.
    suspend fun fetchEffects() = runEffectsFetchAction(1)

    // Inserts the effect, or replaces the stored one with the same id.
    suspend fun updateEffect(effect: ArEffect) = runArEffectTransaction2(effect, 1)
}
