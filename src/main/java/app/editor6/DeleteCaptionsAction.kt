package app.editor6

/**
 * What the images editor's host implements (the parent fragment or the activity): ImagesEditorFragment
 * keeps it as its callback, checked by type only, and MultiActionClickListener (kind 5) hands the
 * picked image's uri to it as the video creation activity.
 */
interface DeleteCaptionsAction
