/*
 * Placement and style values for an effect: x, y, font size, colour string, rotation, and an
 * optional background colour string.
 */
package com.fenriro.sdk.veui.data.templates

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TemplateMireFen(
    val x: Float,
    val y: Float,
    val fontSize: Int,
    val colorHex: String,
    val rotation: Float,
    val backgroundColorHex: String?
) : Parcelable
