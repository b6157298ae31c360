package app.library

import kotlinx.coroutines.flow.Flow

/**
 * A library screen's model whose items and events app.coroutine.tasks.MultiTaskLambda kind 28 and its last branch
 * collected (both moved out to MultiTaskLambdaLibraryRoles.kt, out of the build); MultiTaskLambda still imports it.
 * Nothing in the project creates those kinds or implements this model.
 */
interface LibraryViewModel {
    val items: Flow<Any?>
    val events: Flow<Any?>
}
