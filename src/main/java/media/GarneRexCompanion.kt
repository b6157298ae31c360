package media

/**
 * The companion instance that text.CharPairs holds as its `registry` (the shrinker's merged companion
 * class of that file's facade). No caller reads a member of it.
 */
class GarneRexCompanion
