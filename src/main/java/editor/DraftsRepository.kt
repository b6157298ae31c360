package editor

/**
 * The second editor's view model's name for the session provider that its factory hands it in that
 * place (app.di3.ComponentFactory builds EditorViewModel with the EditorSessionProvider there).
 */
typealias DraftsRepository = app.editor2.EditorSessionProvider
