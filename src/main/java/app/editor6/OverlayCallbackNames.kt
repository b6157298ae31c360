package app.editor6

/**
 * The overlay's music pick callback (OverlayActionHandler action 24, the audio browser's onResult): the fragment's
 * EditorOverlayHandler, whose kind 7 hands the picked track to onTrackPicked.
 */
typealias TrackPickedCallback = EditorOverlayHandler
