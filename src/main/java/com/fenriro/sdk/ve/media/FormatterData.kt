/*
 * Pairs a SingleAudioFormatter with the start and end Fractions it covers.
 */
package com.fenriro.sdk.ve.media

import app.effects7.Fraction

internal data class FormatterData(
    val startSec: Fraction,
    val endSec: Fraction,
    @JvmField
    val formatter: SingleAudioFormatter
)
