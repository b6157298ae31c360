/*
 * Error case of Result2 that wraps one exception, also exposed as the error field.
 */
package app.result

internal class ErrorResult(val exception: Exception): Result2() {
    // The name EffectMenuBuilder's error publisher reads the exception by.
    @JvmField
    val error: Exception = exception

    override fun equals(other: Any?): Boolean {
        // Exceptions compare by identity unless overridden, so equal messages are not enough.
        return this === other || other is ErrorResult && exception == other.exception
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "Error(exception=$exception)"
    }
}
