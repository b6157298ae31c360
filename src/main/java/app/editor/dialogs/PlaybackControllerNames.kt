package app.editor.dialogs

import app.editor3.PlaybackCallback
import com.fenriro.sdk.veui.ui.PlaybackControllerView

/** The playback controls' callback, under the setter name the music editor sets it by (MusicEditorFragment). */
internal fun PlaybackControllerView.setCallback(callback: PlaybackCallback?) {
    this.callback = callback
}
