package actions

/**
 * The first editor's no-argument default actions, which capture nothing, under one class by kind: the project's
 * app.camera.UnitCallback, whose every kind does nothing and returns Unit (EditorV1ViewModel.refreshPreview runs kind 12
 * through runWhenEnabled).
 */
typealias DefaultEditorAction = app.camera.UnitCallback
