package app.media.model

/**
 * Which picker supplies media to the editor; with GALLERY the newest MediaStore item is offered.
 */
enum class MediaPickerSource {
    GALLERY
}
