package app.browser

/**
 * The answer of a music source: DataSuccess with its data, or FailureResult with the error to show.
 */
sealed class ApiResponse<out T>
