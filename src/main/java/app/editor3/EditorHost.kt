package app.editor3

/**
 * Marks the activity that hosts the video editor's screens (VideoCreationActivity). Editors check
 * their activity for it before opening an effect editor there; they call nothing on it.
 */
interface EditorHost
