/*
 * Wraps one AspectRatio as a fixed choice.
 */
package app.editor9

import com.fenriro.sdk.core.AspectRatio

data class FixedAspectRatio(
    val aspectRatio: AspectRatio
) {
    override fun toString(): String = "Fixed(aspectRatio=$aspectRatio)"
}
