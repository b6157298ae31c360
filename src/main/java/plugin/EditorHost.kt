package plugin

/** The host side that sets the editor up: the plugin that the host app calls (VideoEditorPlugin). */
interface EditorHost
