package equalizer

import com.fenriro.sdk.core.effects.m_2
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * A picked track with the equalizer preset it is added with (AddMusicEffectLambda): the preset's filter becomes
 * the track's equalizer effect; no preset leaves the track as it is.
 */
fun applyEqualizer(effect: EditorMusicEffect, preset: m_2?): EditorMusicEffect =
    if (preset == null) effect else effect.copy(equalizerEffect = preset)
