package fail

import java.io.IOException

/** Where a reader meets what can't happen: an AssertionError. */
object AssertionErrors {
    @JvmStatic
    fun raise(): Nothing = throw AssertionError()
}

/** An IOException that can't happen (writing into memory), rethrown as an AssertionError. */
object IoErrors {
    @JvmStatic
    fun raise(cause: IOException): Nothing = throw AssertionError(cause)
}

/** A builder asked to build before its values are set. */
object StateErrors {
    @JvmStatic
    fun raise(message: String): Nothing = throw IllegalStateException(message)
}
