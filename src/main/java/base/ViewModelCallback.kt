package base

import app.editor6.EditorV1ViewModel

/**
 * The first editor's view model's action callback (its actionCallback, made with kind 4): made and held by the view
 * model; no line reads a member of it.
 */
class ViewModelCallback(
    @Suppress("UNUSED_PARAMETER") viewModel: EditorV1ViewModel,
    @Suppress("UNUSED_PARAMETER") kind: Int,
)
