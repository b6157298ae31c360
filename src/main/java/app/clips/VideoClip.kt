package app.clips

/**
 * A clip of the V2 editor's timeline, as its observers name it: the view model's selected video
 * (EditorObserver kind 0 observes selectedVideoLive, the clip it asks canChangeSpeed of).
 */
typealias VideoClip = app.parcel.base.VideoRecordRange
