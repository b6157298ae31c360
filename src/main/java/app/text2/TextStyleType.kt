package app.text2

import androidx.annotation.StringRes
import com.circliva.circliva.R

/**
 * The categories of text style presets (TextStyleCatalog.stylesByCategory), in the order of the
 * style sheet's tabs; title is the tab's label.
 */
enum class TextStyleType(@StringRes val title: Int) {
    BASIC(R.string.text_style_type_basic),
    MULTICOLOR(R.string.text_style_type_multicolor),
    GRADIENT(R.string.text_style_type_gradient),
}
