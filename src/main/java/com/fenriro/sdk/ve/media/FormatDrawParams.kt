/*
 * Pairs video draw parameters with the size to draw at.
 */
package com.fenriro.sdk.ve.media

import android.util.Size
import app.core.VideoDrawParams

internal data class FormatDrawParams(val drawParams: VideoDrawParams, val drawSize: Size)
