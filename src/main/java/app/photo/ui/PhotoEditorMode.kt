package app.photo.ui

/**
 * Where the photo editor's effect resources were found, the value of the storage helper's source
 * lazy (app.storage.PhotoEffectStorage.effectSource) that EffectFeaturesProvider reads as SharedStorageSource:
 * BUILT_IN the assets, CACHE and FILES its two folders on disk, PRIMARY none.
 */
typealias PhotoEditorMode = app.storage.SharedStorageSource
