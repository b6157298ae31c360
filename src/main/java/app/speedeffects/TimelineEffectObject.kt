package app.speedeffects

/**
 * The speed object that a timed speed effect carries: CommonUtils.resolveEffectSpan picks a
 * SlowMotionEffect or a RapidEffect and hands it to SpeedTimedEffect, which takes their base class.
 */
typealias TimelineEffectObject = speed.SpeedEffect
