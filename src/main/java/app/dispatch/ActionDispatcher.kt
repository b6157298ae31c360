package app.dispatch

import app.editor.ThumbActionCallback

/**
 * A callback that carries the object it was made for; kind tells its role. Kind 26 is the cover
 * screen's thumbnail-picker callback (ThumbnailPickerView reads its target, the CoverImageFragment);
 * kind 9 is the one TimelineVideoContainerView keeps beside its selection runnable.
 */
class ActionDispatcher(val target: Any, val kind: Int) : ThumbActionCallback
