package app.gallery3

/**
 * Marker with no members for media sources (MediaSource extends it).
 */
interface MediaInfo
