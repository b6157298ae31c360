package app.photo

/**
 * The photo editor's transform sheet, under the name that its opener (TaggedSuspendLambda kind 10) creates it by: the
 * crop view with cancel and apply, app.photo.ui.PhotoEditorViewActivity.
 */
typealias TransformFragment = app.photo.ui.PhotoEditorViewActivity
