package app.result

/**
 * Outcome of a load: EffectSuccess with its data, or ErrorResult with the exception.
 */
sealed class Result2
