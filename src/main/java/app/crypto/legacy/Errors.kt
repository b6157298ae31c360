package app.crypto.legacy

/**
 * A value that its caller can't take, named in the failure: Camera2.selectFpsRange's FPS mode
 * other than the fixed and the highest range ("Not supported mode: " and the mode).
 */
object Errors {
    @JvmStatic
    fun unsupported(value: Any?, message: String): Nothing = throw IllegalArgumentException(message + value)
}
