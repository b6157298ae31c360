package font

import com.circliva.circliva.R

/**
 * The colours offered for text (the app's palette), each with whether it is light. A text on a
 * filled background of one colour is drawn in its pair: the darkest colour on a light one, white
 * on a dark one.
 */
enum class ThemeColor(@JvmField val colorId: Int, private val light: Boolean) {
    WHITE(R.color.draw_white, true),
    SILVER(R.color.draw_silver, true),
    GRAY(R.color.draw_gray, false),
    DARK_GRAY(R.color.draw_dark_gray, false),
    OIL(R.color.draw_oil, false),
    RED(R.color.draw_red, false),
    CINNABAR(R.color.draw_cinnabar, false),
    DARK_RASPBERRY(R.color.draw_dark_raspberry, false),
    ORANGE(R.color.draw_orange, true),
    PEACH(R.color.draw_peach, true),
    SUNFLOWER(R.color.draw_sunflower, true),
    YELLOW(R.color.draw_yellow, true),
    AVOCADO(R.color.draw_avocado, false),
    FOREST_GREEN(R.color.draw_forest_green, false),
    CELESTIAL_BLUE(R.color.draw_celestial_blue, false),
    AZURE(R.color.draw_azure, false),
    CATALINA_BLUE(R.color.draw_catalina_blue, false),
    PURPLE(R.color.draw_purple, false);

    companion object {
        @JvmField
        val defaultTheme = WHITE

        /** The pair of each colour when the text has no background of its own. */
        @JvmField
        val darkColors: Map<ThemeColor, ThemeColor> = entries.associateWith { if (it.light) OIL else WHITE }

        /** The pair of each colour when it fills the text's background. */
        @JvmField
        val lightColors: Map<ThemeColor, ThemeColor> = darkColors
    }
}
