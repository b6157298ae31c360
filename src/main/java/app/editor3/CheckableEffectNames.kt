package app.editor3

import com.fenriro.sdk.core.effects.CheckableEffect

// CheckableEffect's fields under the shrunk names, in declaration order (a effect, b checked, c uncheckable), that the
// equalizer list's click (ClickListener action 8) reads them by.

/** Whether the effect is checked: CheckableEffect.checked. */
internal val CheckableEffect.b: Boolean get() = checked

/** Whether a checked effect may be unchecked again: CheckableEffect.uncheckable. */
internal val CheckableEffect.c: Boolean get() = uncheckable
