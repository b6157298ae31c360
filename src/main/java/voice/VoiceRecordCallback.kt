package voice

import app.editor.bridge.EditorDispatcher
import app.editor.dialogs.MusicEditorFragment

/**
 * The music editor's voice recording button callback (MusicEditorFragment sets it on the button): the dispatcher
 * whose target is the fragment, as the button's tap reads it (CallbackAdapter: a tap with no countdown calls its
 * startVoiceRecording, a tap while recording stops the recording through the fragment's view model). Kind 5 is one
 * that no other creator or branch uses.
 */
@Suppress("FunctionName")
fun VoiceRecordCallback(fragment: MusicEditorFragment): EditorDispatcher = EditorDispatcher(fragment, 5)
