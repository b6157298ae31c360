package app.editor6

import com.fenriro.sdk.core.effects.j
import effects2.TimelineEffect

// A placed effect's drawable (its effect, whose type tells visual, time, mask and transition effects apart), under the
// name restoreTimedEffect reads it by.
internal val TimelineEffect.drawable: j get() = effect

