package app.captions3

/**
 * The outcome of an audio upload: the location to transcribe from, or an upload event.
 */
abstract class LocationState
