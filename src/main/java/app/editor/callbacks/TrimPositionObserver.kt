package app.editor.callbacks

/**
 * The trimmer's position observer under the name the music editor's view model creates it by
 * (kind 9, the view model as target): the same (target, kind) carrier the track dialog hands the
 * media trimmer as its cursor listener (kind 8).
 */
typealias TrimPositionObserver = camera.TrimCursorListener
