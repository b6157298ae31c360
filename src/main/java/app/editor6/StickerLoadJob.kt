package app.editor6

/**
 * The launch block that loads a picked sticker's full-resolution content in the editor's view model:
 * EditorLoadCoroutine's launch-block form, kind 0 (the editor). The content at the sticker's contentId
 * replaces the file at uri, then the view model applies it to the effect with that uuid.
 */
typealias StickerLoadJob = EditorLoadCoroutine
