package app.editor.ui

import androidx.annotation.DrawableRes

/**
 * One option of the template editor's effects list: its title and icon, and the icon a checked
 * option shows instead when it has one.
 */
data class EffectMode(
    val title: String,
    @DrawableRes val iconRes: Int,
    @DrawableRes val iconOverride: Int? = null
)
