/*
 * Holds an object effect's x/y placement, with optional scale and rotation.
 */
package app.editor

data class ObjectEffectPosition(
    val x: Float,
    val y: Float,
    val scale: Float?,
    val rotation: Float?
)
