package app.prirenix

// MusicEffectTask's syncBackendEffects and syncStoreEffects, moved here verbatim: nothing calls them, and they read
// AcrEffect, MusicEffectEntity and the repositories' effectsStore, getFavoritesFx, getFavoritesAppFx and getEffects,
// which exist nowhere. MusicEffectTask keeps the roles that the program creates. This file stays out of the build
// (README, not-compiled.txt).

import app.effects5.AcrEffect
import app.effects5.BackendEffectsRepository
import app.effects5.EffectsRepository

private object MusicEffectTaskLibraryRoles {
class MusicEffectTask {
    /**
     * Fetches two effect lists concurrently, appends them to the existing effects
     * and saves the merged list to the repository's effects store.
     */
    suspend fun syncBackendEffects(
        coroutineScope: CoroutineScope,
        backendRepository: BackendEffectsRepository,
        existingEffects: ArrayList<AcrEffect>,
        availableMusicEffects: List<MusicEffectEntity>
    ) {
        val effectsStore = backendRepository.effectsStore
        // Both fetches start before the store is cleared, so they run while it clears.
        val userFavoritesDeferred =
            coroutineScope.async {
                backendRepository.getFavoritesFx(availableMusicEffects)
            }
        val editorEffectsDeferred = coroutineScope.async { backendRepository.getEffects() }
        
        // Clearing runs on the store's own dispatcher.
        withContext(effectsStore.dispatcher) {
            effectsStore.clear()
        }
        
        val backendEffects = userFavoritesDeferred.await()
        val appEffects = editorEffectsDeferred.await()
        
        // Order is existing effects, then favorites, then editor effects, and duplicates are kept.
        val merged = existingEffects + backendEffects + appEffects
        effectsStore.saveEffects(merged)
    }

    /**
     * Fetches two effect lists concurrently, appends them to the existing effects
     * and saves the merged list to the repository's effects store.
     *
     * @param coroutineScope The scope for concurrent operations
     * @param effectsRepository Repository holding the effects store
     * @param existingEffects List of currently available effects
     * @param availableMusicEffects List of available music effects for matching
     */
    suspend fun syncStoreEffects(
        coroutineScope: CoroutineScope,
        effectsRepository: EffectsRepository,
        existingEffects: ArrayList<AcrEffect>,
        availableMusicEffects: List<MusicEffectEntity>
    ) {
        val effectsStore = effectsRepository.effectsStore
        val backendEffectsDeferred =
            coroutineScope.async {
                effectsRepository.getFavoritesAppFx(availableMusicEffects)
            }
        val appEffectsDeferred = coroutineScope.async { effectsRepository.getFavoritesFx() }
        
        // Both fetches are already running while the store clears on its own dispatcher.
        withContext(effectsStore.dispatcher) {
            effectsStore.clear()
        }
        
        val fetchedBackendEffects = backendEffectsDeferred.await()
        val fetchedAppEffects = appEffectsDeferred.await()
        
        // Order is existing, then app favorites, then favorites, and duplicates are kept.
        val merged = existingEffects + fetchedBackendEffects + fetchedAppEffects
        effectsStore.saveEffects(merged)
    }

}
}
