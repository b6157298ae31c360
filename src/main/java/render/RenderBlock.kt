package render

/**
 * The editor SDK's handle: EditorUtils.initLicense gives one only when the licence token was
 * accepted and its features read, and null otherwise.
 */
class RenderBlock
