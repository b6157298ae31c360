package app.editor

/**
 * What a ThumbnailPickerView tells when its pointer moves or its thumbs are laid out: the picker reads
 * the fragment behind it (app.dispatch.ActionDispatcher's target) and sets that screen's position.
 */
interface ThumbActionCallback
