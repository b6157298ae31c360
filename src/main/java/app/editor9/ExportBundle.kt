/*
 * Bundles the inputs of an export (music effects, the playback effect stack and the video volume)
 * as a value type whose equality, hash and text form cover exactly these three constructor fields.
 */
package app.editor9

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import effects2.Effects

class ExportBundle(
    val musicEffects: ArrayList<EditorMusicEffect>,
    val playbackEffects: Effects,
    val videoVolume: Float,
) {
    /** The editor view model's names for the export request: music tracks, video volume and the effect stacks. */
    val effects: ArrayList<EditorMusicEffect> get() = musicEffects
    val volume: Float get() = videoVolume
    val registry: Effects get() = playbackEffects

    /**
     * Volume is compared with Float.compareTo, so NaN equals NaN and 0.0f differs from -0.0f, in
     * step with the Float.hashCode used below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExportBundle) return false
        return musicEffects == other.musicEffects
            && playbackEffects == other.playbackEffects
            && videoVolume.compareTo(other.videoVolume) == 0
    }

    override fun hashCode(): Int {
        var hc = musicEffects.hashCode()
        hc = hc * 31 + playbackEffects.hashCode()
        hc = hc * 31 + videoVolume.hashCode()
        return hc
    }

    override fun toString(): String =
        "ExportBundle(musicEffects=$musicEffects, playbackEffects=$playbackEffects, videoVolume=$videoVolume)"
}
