package model

import androidx.annotation.ColorRes
import com.circliva.circliva.R

/**
 * The backgrounds an interaction on the video can take, in the order the appearance swatches show them
 * (InteractionLazyInitializer kind 4): COMMON is the plain white one; each other entry is a gradient from
 * startColor to endColor (colour resources).
 */
enum class BackgroundPalette(@ColorRes val startColor: Int, @ColorRes val endColor: Int) {
    COMMON(R.color.white, R.color.white),
    PURPLE(R.color.interaction_bg_purple_start, R.color.interaction_bg_purple_end),
    BLUE(R.color.interaction_bg_blue_start, R.color.interaction_bg_blue_end),
    GREEN(R.color.interaction_bg_green_start, R.color.interaction_bg_green_end),
    ORANGE(R.color.interaction_bg_orange_start, R.color.interaction_bg_orange_end),
}
