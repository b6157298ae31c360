package util

/**
 * Closing steps of generated toString() methods (append the last value and the closing text),
 * string joins, and the error for an element where none may be.
 */
object HashCombiner {

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()

    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: Boolean, suffix: String): String =
        appendAndBuild(builder, value, suffix)

    @JvmStatic
    fun appendBooleanAndClose(builder: StringBuilder, value: Boolean, suffix: String): String =
        appendAndBuild(builder, value, suffix)

    @JvmStatic
    fun finishBoolean(builder: StringBuilder, value: Boolean, suffix: String): String =
        appendAndBuild(builder, value, suffix)

    /** prefix + value + suffix */
    @JvmStatic
    fun wrapInt(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun surround(value: Int, prefix: String, suffix: String): String = wrapInt(value, prefix, suffix)

    @JvmStatic
    fun wrapString(prefix: String, value: String?, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    /** The error to throw when iterator, which should be empty, has an element: it names that element. */
    @JvmStatic
    fun unexpectedElement(iterator: Iterator<*>): IllegalStateException =
        IllegalStateException("Unexpected element: " + iterator.next())
}
