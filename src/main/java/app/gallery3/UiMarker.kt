package app.gallery3

/**
 * Marker with no members for camera controls and options.
 */
interface UiMarker
