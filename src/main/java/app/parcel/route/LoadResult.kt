package app.parcel.route

/**
 * What a music source's load gives the browser: SuccessResult with the rows, MainContentSuccess
 * with the home screen, or ErrorResult with the error to show.
 */
sealed class LoadResult
