package clips

/**
 * An effect clip of the second editor's timeline (EditorTimelineCallbacks.trimClip opens its editor when it is tapped):
 * a visual effect placed on the timeline, a filter, an effect or a mask.
 */
typealias EffectClip = effects2.VisualTimedEffect
