package screens

/**
 * What the camera opens the video editor with (VideoCreationActivity.openVideoEditor): the records as the clips, whether drafts
 * are kept, whether a PiP layout was applied, whether recording without a mask is allowed; the editor's arguments.
 */
typealias EditorLaunch = app.editor9.EditorArgs
