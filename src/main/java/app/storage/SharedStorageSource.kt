package app.storage

/**
 * Where the photo editor's effect resources are read from: the app's built-in assets, its cache or
 * files folder, or the primary shared storage, which lists none.
 */
enum class SharedStorageSource {
    BUILT_IN,
    CACHE,
    FILES,
    PRIMARY
}
