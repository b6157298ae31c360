/*
 * Holds a music effect, total video duration and optional restored start position.
 */
package app.editor7

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

data class AdjustedAudio (
    @JvmField
    val effect: EditorMusicEffect,
    @JvmField
    val totalVideoDuration: Long,
    val restoredStartPositionMs: Long?
    )
