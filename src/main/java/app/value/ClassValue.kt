/*
 * Koin qualifier that names a class by its full name. Equality and hashing use only that name, so
 * two instances made for the same class match.
 */
package app.value

import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import kotlin.reflect.KClass

class ClassValue(
    val kClass: KClass<*>,
) : Qualifier {

    override val value: String = kClass.getFullName()

    override fun equals(other: Any?): Boolean =
        this === other || (other?.javaClass == ClassValue::class.java && value == (other as ClassValue).value)

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        value
}
