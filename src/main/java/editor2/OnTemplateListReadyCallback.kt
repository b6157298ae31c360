package editor2

/**
 * The templates list's host: the parent fragment or the activity that opens a tapped template's
 * preview in its own fragment manager (TemplateActionHandler). The list only looks the host up.
 */
interface OnTemplateListReadyCallback
