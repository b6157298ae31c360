package app.value

import reflection.ClassNames
import kotlin.reflect.KClass

class ClassValue(
    val kClass: KClass<*>,
) : TypedValue2 {

    override val value: String = ClassNames.nameOf(kClass)

    /**
     * Requires the exact ClassValue class, so subclasses never compare equal; classes are compared
     * by resolved name.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other?.javaClass == ClassValue::class.java && value == (other as ClassValue).value)

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        value
}
