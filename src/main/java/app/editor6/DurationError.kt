package app.editor6

/**
 * Posted once on the editor's error event when the export ranges exceed the duration limit; the
 * overlay handler consumes it and shows a snackbar.
 */
object DurationError
