/*
 * Holds start, end and adjusted start times as Fraction values.
 */
package com.fenriro.sdk.ve.media

import app.effects7.Fraction

internal data class SingleAudioParams(
    val startSec: Fraction,
    val endSec: Fraction,
    val adjustedStartSec: Fraction,
)
