/*
 * Holds an effect class and resource identifier; equality compares both.
 */
package app.effects3

data class VideoEffect(
    val clazz: Class<*>,
    val resourceIdentifier: String
)
