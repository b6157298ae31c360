package captionsource

/**
 * Where a captions request comes from (EditorViewModel.processCaptions takes one and only logs it; with none, the
 * captions' raw status is posted for the screen). The editor's own requests (EditorFragment.requestCaptions) pass none,
 * so it has no members.
 */
class CaptionsSource
