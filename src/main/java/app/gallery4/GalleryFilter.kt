package app.gallery4

import app.audio2.CropMode

/**
 * Which media a gallery page lists; passed by name in GalleryArgs.
 */
enum class GalleryFilter(val types: List<CropMode>) {
    VIDEO(listOf(CropMode.Video)),
    IMAGE(listOf(CropMode.Image)),
    ALL(listOf(CropMode.Video, CropMode.Image))
}
