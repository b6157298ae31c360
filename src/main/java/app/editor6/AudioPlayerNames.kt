package app.editor6

import app.editor4.ExoAudioPlayer

// The music player's listener (ExoAudioPlayer.listener: the playback job hands it each position), under the name
// EditorV1ViewModel sets it by.
internal var ExoAudioPlayer.onCompletion: Function1<*, *>?
    get() = listener
    set(value) {
        listener = value
    }

// Starts the job that reports the playback to the listener, as BrowserViewModel does once it has set its listener.
internal fun ExoAudioPlayer.prepare() = startPlaybackJob()
