package app.scaling

/**
 * What MultiTaskLambda kind 1 computes a sound wave's bars from: the clip's decoded samples, whose
 * resample averages them into one amplitude per block (calculate, in
 * app/coroutine/tasks/ScalingViewNames.kt).
 */
typealias ScaleCalculator = app.effects7.SoundRawData
