package local

/**
 * Where the cloud effects repository (app.effects5.BackendEffectsRepository) gets its effects on this device from:
 * the effects module hands it the AR cloud's source, which downloads and unpacks them (remote.RemoteEffectsSource).
 */
internal typealias LocalEffectsSource = remote.RemoteEffectsSource
