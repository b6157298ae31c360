package u7

/**
 * The music library as a tree under a placeholder root.
 */
class MusicTree(@JvmField val root: MusicNode)
