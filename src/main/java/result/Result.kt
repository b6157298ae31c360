package result

/**
 * The outcome of an effects load: Success with its data, or Error with the exception that stopped
 * it. E names what a failed call of that kind reports besides the exception (Unit: nothing).
 */
sealed class Result<out T, out E> {

    data class Success<out T>(val data: T) : Result<T, Nothing>()

    data class Error(val exception: Exception) : Result<Nothing, Nothing>()
}
