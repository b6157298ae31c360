package app.files

import java.io.File

/**
 * Picks the audio files that captioning leaves in the session folder: the transcription's audio is
 * extracted or combined into caption_<uuid>.m4a (CaptionsProcessor2.prepareAudio finds an earlier one
 * by the same name), which the editor clears before captions are made again.
 */
object CaptionFileFilter : (File) -> Boolean {

    override fun invoke(file: File): Boolean = file.name.startsWith("caption_") && file.name.endsWith(".m4a")
}
