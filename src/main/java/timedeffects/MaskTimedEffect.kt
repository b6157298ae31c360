package timedeffects

/**
 * A mask placed on the timeline: a visual timed effect over the mask's drawable (a MaskEffect, type 4 among the
 * visual effects), from its start position and ms to its end position and ms, as restoreTimedEffect builds it.
 */
typealias MaskTimedEffect = effects2.VisualTimedEffect
