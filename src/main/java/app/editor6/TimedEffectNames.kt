package app.editor6

import com.fenriro.sdk.core.effects.PlacedEffect
import effects2.TimelineEffect

// A placed effect's drawable (its effect, whose type tells visual, time, mask and transition effects apart), under the
// name restoreTimedEffect reads it by.
internal val TimelineEffect.drawable: PlacedEffect get() = effect

