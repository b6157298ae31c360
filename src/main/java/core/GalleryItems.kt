package core

/**
 * The gallery screen's result when its provider hands the items back at once instead of an intent to launch
 * (app.stories.ContentItem, which ModuleScreenProvider creates): CameraFragment passes its items to the result
 * handler.
 */
typealias GalleryItems = app.stories.ContentItem
