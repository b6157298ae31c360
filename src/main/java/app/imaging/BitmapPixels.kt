package app.imaging

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/** The timeline's label for a music block: the track's title, as the music panels show it. */
object BitmapPixels {

    @JvmStatic
    fun effectTitle(effect: EditorMusicEffect): String = effect.sourceTitle
}
