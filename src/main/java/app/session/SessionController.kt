package app.session

import kotlinx.coroutines.flow.Flow

/**
 * A session whose state flow app.coroutine.tasks.MultiTaskLambda kind 10 collected (moved out to
 * MultiTaskLambdaLibraryRoles.kt, out of the build); MultiTaskLambda still imports it. Nothing in the project
 * creates that kind or implements this controller.
 */
interface SessionController {
    val state: Flow<Any?>
}
