package app.session

import kotlinx.coroutines.flow.Flow

/**
 * A session whose state flow app.coroutine.tasks.MultiTaskLambda kind 10 collects. Nothing in the project
 * creates that kind or implements this controller.
 */
interface SessionController {
    val state: Flow<Any?>
}
