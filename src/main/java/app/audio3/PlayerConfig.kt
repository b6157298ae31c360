package app.audio3

/**
 * The audio player's settings object: the player module registers one as a singleton
 * (ModuleRegistrar kind 3), built by DependencyFactory kind 0 under the name AudioStore.
 * No code of the first commit reads a member of it, so it holds none.
 */
class PlayerConfig

/** DependencyFactory's name for the PlayerConfig singleton that kind 0 builds. */
typealias AudioStore = PlayerConfig
