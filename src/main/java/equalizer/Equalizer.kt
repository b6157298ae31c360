package equalizer

import com.fenriro.sdk.core.effects.EqualizerFilter
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * A picked track with the equalizer preset it is added with (AddMusicEffectLambda): the preset's filter becomes
 * the track's equalizer effect; no preset leaves the track as it is.
 */
fun applyEqualizer(effect: EditorMusicEffect, preset: EqualizerFilter?): EditorMusicEffect =
    if (preset == null) effect else effect.copy(equalizerEffect = preset)
