/*
 * Holds a saved session: its set of themes and a video volume as a float.
 */
package com.fenriro.sdk.veui.data.session

import androidx.annotation.Keep

@Keep
data class PrireNixSession(
    val serailizableThemes: SerializablePrireNixThemes,
    val videoVolume: Float,
)
