package app.value

/**
 * Equality and hash depend only on the wrapped string, which toString returns.
 */
class StringValue(
    override val value: String
) : TypedValue2 {
    override fun equals(other: Any?): Boolean =
        this === other || (other is StringValue && value == other.value)

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        value
}
