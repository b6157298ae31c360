package app.source

/** The library's source over the device's own music, under the name the browser sheet checks it by (BottomSheetShowListener). */
typealias LocalAudioSource = app.garnerex.LocalGarneRex2
