package app.editor7

import app.editor.ui.PlayerStateHelper

/**
 * The preview view model's player helper under the name the adjust-audio screen reads it by (AdjustAudioFragment,
 * whose log tag is the helper's own): the PlayerStateHelper that the crop screen's view model plays through.
 */
internal val CropViewModel.playerHelper: PlayerStateHelper get() = timeline
