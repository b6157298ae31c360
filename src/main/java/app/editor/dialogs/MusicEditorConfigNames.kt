package app.editor.dialogs

import app.music.MusicEditorConfig

/**
 * Whether the music editor's tool bar offers its add-track tool (MusicEditorFragment's first tool): the
 * config's one flag, whether external music may be added (its mask's bit 0x20).
 */
val MusicEditorConfig.isSpeedEnabled: Boolean get() = supportsExternalMusic
