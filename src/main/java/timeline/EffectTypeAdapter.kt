package timeline

/**
 * The editor fragment's adapter of its tool list (view type 0: each row an EffectType, told to the click callback with
 * the row's view) and of its text list (view type 1: each row a font): the editor's EffectOptionAdapter, which takes the
 * same view type and (Any, Any?) click callback.
 */
typealias EffectTypeAdapter = app.editor.ui.EffectOptionAdapter
