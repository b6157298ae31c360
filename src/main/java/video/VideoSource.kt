package video

/**
 * Where the session's video comes from, as the editor view model sets it when it clears the session
 * (`setSource(VideoSource.CAMERA)`: a cleared session restarts from the camera): the session's entry point,
 * app.parcel.base.EditorType, which SessionEditor saves by name.
 */
typealias VideoSource = app.parcel.base.EditorType
