package app.items

/**
 * The timeline's selection as the editor's selection observer hands it to the preview (EditorObserver kind 1): a
 * published timeline state's selection, or a new empty one when the state holds none. Nothing reads a member of it.
 */
class TimelineSelection
