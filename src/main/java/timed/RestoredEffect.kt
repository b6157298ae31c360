package timed

/** A timed effect rebuilt from a saved session (a visual or a speed effect placed on the timeline). */
typealias RestoredEffect = effects2.TimelineEffect
