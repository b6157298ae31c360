package callbacks

/**
 * The callback that a view hands a child so that the child can reach it back: kind 5 is the one
 * TimeLineEditorView gives its ThumbnailsView, which reads [target] (the editor view) for its thumb
 * scale and hands it the thumbs' size.
 */
class MultiRoleAdapter(val target: Any?, val kind: Int)
