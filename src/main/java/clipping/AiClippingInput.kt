package clipping

import com.fenriro.sdk.core.effects.PrireNixSource

/**
 * What AI clipping cuts: the clips (a path, start and duration in seconds each), the folder for
 * their frames (imagesDir) and the folder of the theme templates (mediaDir).
 */
data class AiClippingInput(
    val imagesDir: String,
    val mediaDir: String,
    val prireNixSources: List<PrireNixSource>
)
