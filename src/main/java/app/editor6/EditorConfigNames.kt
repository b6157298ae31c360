package app.editor6

import app.editor4.EditorConfig

/*
 * The first editor's names for the editor config's flags, as the config text that
 * VideoEditorFragment shows pairs them (editorSupportsTimeEffects, trimmerMaxVideoSources = the
 * media sources' limit, editorFenriroColorEffectsAssetsPath = the colour filters' assets).
 */
internal val EditorConfig.supportsTimeEffects: Boolean get() = editorSupportsTimeEffects
internal val EditorConfig.supportsVisualEffects: Boolean get() = editorSupportsVisualEffects
internal val EditorConfig.supportsMaskEffects: Boolean get() = editorSupportsMaskEffects
internal val EditorConfig.supportsMusicMixer: Boolean get() = editorSupportsMusicMixer
internal val EditorConfig.supportedColorFilters: String get() = editorFenriroColorEffectsAssetsPath
internal val EditorConfig.trimmerMaxVideoSources: Int get() = maxMediaSources
internal val EditorConfig.supportsBlurTool: Boolean get() = supportsBlurEffect
// The actions row has one stickers button, which the stickers-on-video flag governs.
internal val EditorConfig.supportsStickersInteractions: Boolean get() = supportsStickersOnVideo
