package app.editor6

import androidx.lifecycle.MutableLiveData

/**
 * The first editor's state as its view model publishes it (editorFlow), observed for as long as the view model lives
 * through a distinct copy (MiscUtils.nonNullValues). Held, empty at start: no line of the editor sets a value on it.
 */
class EditorStateFlow(@Suppress("UNUSED_PARAMETER") viewModel: EditorV1ViewModel) : MutableLiveData<Any?>()
