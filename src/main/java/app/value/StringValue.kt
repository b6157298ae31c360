/*
 * Koin qualifier identified only by its text: any two StringValue instances with equal value are
 * equal and hash alike.
 */
package app.value

import org.koin.core.qualifier.Qualifier

class StringValue(
    override val value: String
) : Qualifier {
    override fun equals(other: Any?): Boolean =
        this === other || (other is StringValue && value == other.value)

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        value
}
