package trimmer

/**
 * What the trimmer screen shows (its controls follow it): idle, seeking, trimming one clip,
 * choosing a transition or thumbnails.
 */
abstract class EditorState
