package app.gallery4

/**
 * What a gallery page shows: a loaded list (GalleryContent) or, when nothing matched, NoOpCallback.
 */
abstract class GalleryState
