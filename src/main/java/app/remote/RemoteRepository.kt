package app.remote

/**
 * A repository that app.coroutine.tasks.MultiTaskLambda kind 13 has fetch through its api and then handle the
 * response. Nothing in the project creates that kind or implements this repository.
 */
interface RemoteRepository {
    val api: RemoteApi

    fun handleResponse(response: Any?)
}

/** The remote api of a [RemoteRepository]: fetch answers the response for a path. */
interface RemoteApi {
    suspend fun fetch(path: String): Any?
}
