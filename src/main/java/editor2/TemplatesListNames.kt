package editor2

import app.files.NetworkModule

/** The templates list's connectivity (NetworkModule), under the name its screen sets the network listener on. */
val EditorViewModelFactory.loader: NetworkModule get() = settings

/** Told whether a network was gained or lost: NetworkModule's changeListener. */
var NetworkModule.listener: ((Boolean) -> Unit)?
    get() = changeListener
    set(value) {
        changeListener = value
    }
