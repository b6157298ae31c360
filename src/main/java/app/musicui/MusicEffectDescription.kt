package app.musicui

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * The label that a music clip's sound wave shows on the timeline: "title - artist", or whichever
 * of the two the clip has (a voice recording has neither, so its label is empty).
 */
fun EditorMusicEffect.descriptionText(): String =
    listOf(sourceTitle, sourceArtist).filter { !it.isNullOrBlank() }.joinToString(" - ")
