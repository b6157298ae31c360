package app.result

/**
 * A load that succeeded, with what it loaded.
 */
data class EffectSuccess<T>(@JvmField val data: T) : Result2()
