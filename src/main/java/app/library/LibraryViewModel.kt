package app.library

import kotlinx.coroutines.flow.Flow

/**
 * A library screen's model whose items and events app.coroutine.tasks.MultiTaskLambda kind 28 and its other
 * kinds collect. Nothing in the project creates those kinds or implements this model.
 */
interface LibraryViewModel {
    val items: Flow<Any?>
    val events: Flow<Any?>
}
