/*
 * Names the three kinds of music effect held by EditorMusicEffect's type.
 */
package com.fenriro.sdk.veui.domain.effects

import androidx.annotation.Keep

@Keep
enum class MusicEffectType {
    TRACK,
    VOICE,
    CAMERA_TRACK
}
