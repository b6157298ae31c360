/*
 * Groups the themes with an optional music effect and the index of the selected theme.
 */
package com.fenriro.sdk.veui.data.session

import androidx.annotation.Keep

@Keep
data class SerializablePrireNixThemes(
    val selectedThemeIndex: Int,
    val themes: List<SerializablePrireNixTheme>,
    val musicEffect: SerializableMusicEffect?,
)
