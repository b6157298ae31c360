package app.media.model

import app.ui.AppUi

/**
 * Which picker supplies media to the editor; with GALLERY the newest MediaStore item is offered.
 */
enum class MediaPickerSource {
    GALLERY;

    /**
     * The permissions the picker needs before it can serve a template's media (pictures and videos from MediaStore);
     * an empty array means the picker can't serve templates.
     */
    fun templatePermissions(): Array<String> = when (this) {
        GALLERY -> AppUi.mediaPermissions
    }
}
