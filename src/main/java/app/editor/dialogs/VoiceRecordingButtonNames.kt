package app.editor.dialogs

import app.editor.bridge.EditorDispatcher
import com.fenriro.sdk.veui.ui.widget.music.VoiceRecordingButton

/** The recording button's callback, under the setter name the music editor sets it by (MusicEditorFragment). */
internal fun VoiceRecordingButton.setCallback(callback: EditorDispatcher) {
    this.callback = callback
}
