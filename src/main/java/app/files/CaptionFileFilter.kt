package app.files

import java.io.File

/**
 * The file filters that the editor clears the session folder with; [kind] picks the rule. Kind 29 picks
 * the audio that captioning leaves there: the transcription's audio is extracted or combined into
 * caption_<uuid>.m4a (CaptionsProcessor2.prepareAudio finds an earlier one by the same name), cleared
 * before captions are made again ("Clear last caption files").
 */
class CaptionFileFilter(private val kind: Int) : (File) -> Boolean {

    override fun invoke(file: File): Boolean = when (kind) {
        29 -> file.name.startsWith("caption_") && file.name.endsWith(".m4a")
        else -> throw IllegalStateException("No file filter of kind $kind")
    }

    /** The caption audio filter as one value ("Clear previous captions audio files"): kind 29. */
    companion object : (File) -> Boolean by CaptionFileFilter(29)
}
