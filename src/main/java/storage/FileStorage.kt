package storage

// The session's file store and its section-clearing task under the names the camera session's
// clear step (CameraSessionLambda mode 0) uses: the session editor and SessionFieldRemover
// (its variant 1 clears cameraRecordings), as SessionEditor clears its other sections.
typealias FileStorage = app.torridex.SessionEditor
typealias FileTask = app.torridex.SessionFieldRemover
