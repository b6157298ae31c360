package dispatchers

/**
 * What the cloud effects repository (app.effects5.BackendEffectsRepository) gets to put the selected masks first:
 * the same preparation of the assets' masks that the local repository gets (the effects module hands both the one
 * holder), app.loading.PrioritizedWork.
 */
typealias CoroutineDispatcherProvider = app.loading.PrioritizedWork
