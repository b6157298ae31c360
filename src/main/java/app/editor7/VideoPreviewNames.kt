package app.editor7

import androidx.lifecycle.LiveData

/**
 * Whether the preview plays, as the preview tells its host of it (VideoPreviewFragment: ActivityCallback's
 * onProgressChanged, true while it runs): the player helper's playing state, which togglePlayback reads and the seek
 * bar's release checks (playbackState).
 */
@Suppress("UNCHECKED_CAST")
internal val CropViewModel.playing: LiveData<Boolean?> get() = playbackState as LiveData<Boolean?>
