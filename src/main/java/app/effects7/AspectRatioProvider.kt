package app.effects7

import com.fenriro.sdk.core.AspectRatio

/** Gives the aspect ratio that new sessions, players and previews start from. */
interface AspectRatioProvider {
    fun createAspectRatio(): AspectRatio
}
