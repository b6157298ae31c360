package app.ui

/**
 * The layout listener that applies pending state to a view once it is laid out, under the name that
 * the photo editor's transform screen creates it by (`UiListener(8, cropView, layer)`: kind 8 puts the
 * layer's crop rectangle on the crop view). It is app.editor.OneShotLayoutAction: the same
 * (kind, target, payload) shape, whose kind 8 is that step.
 */
typealias UiListener = app.editor.OneShotLayoutAction
