package app.gallery

/**
 * View type of a gallery grid cell; GalleryAdapter takes the ordinal as the view type, so
 * ADD_PHOTOS (0) and IMAGE (1) keep this order.
 */
enum class AudioDecoderFactory {
    ADD_PHOTOS,
    IMAGE
}
