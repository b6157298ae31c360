package app.editor7

import android.os.Bundle
import android.os.ParcelUuid

/**
 * The arguments of the audio adjust sheet (AdjustAudioFragment.newInstance): the adjusted music
 * effect's uuid and whether its source start is kept, under the keys that the sheet's argument
 * reader (EditorArgumentProvider) reads.
 */
object BaseAudioFragment {
    const val PARAM_AUDIO_UUID = "EXTRA_AUDIO_UUID"
    const val PARAM_KEEP_SOURCE_START = "EXTRA_EDIT"

    fun extractAudioUuid(arguments: Bundle): ParcelUuid? = arguments.getParcelable(PARAM_AUDIO_UUID)

    fun extractKeepSourceStart(arguments: Bundle): Boolean = arguments.getBoolean(PARAM_KEEP_SOURCE_START, false)
}
