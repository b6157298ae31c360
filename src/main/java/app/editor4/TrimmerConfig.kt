package app.editor4

/*
 * EditorConfig's trimmer and gallery switches under the names the trimmer reads them by.
 */

/** Whether the trimmer offers the gallery to add media. */
val EditorConfig.galleryEnabled: Boolean get() = supportsGalleryOnTrimmer

/** Whether transitions can be set between the trimmer's clips. */
val EditorConfig.transitionsEnabled: Boolean get() = supportsTransitions

/** How many media sources the whole video may hold. */
val EditorConfig.maxVideoCount: Int get() = maxMediaSources

/** Whether the gallery offers videos. */
val EditorConfig.supportsVideo: Boolean get() = gallerySupportsVideo

/** Whether the gallery offers images. */
val EditorConfig.supportsImage: Boolean get() = gallerySupportsImage

/** The shortest part a clip may be split into: a single source's minimum length. */
val EditorConfig.minSegmentDuration: Long get() = trimmerMinSourceVideoDurationMs
