/*
 * Holds a filter graph string with its id and its start and end times.
 */
package com.fenriro.sdk.ve.media

import android.os.ParcelUuid
import app.effects7.Fraction

internal data class FormatterInfo(
    val uuid: ParcelUuid,
    val startSec: Fraction,
    val endSec: Fraction,
    val filterGraph: String
)
