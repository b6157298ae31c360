/*
 * Holds one template's name, duration, media URLs, clip list and effects; Moshi reads it through
 * TemplateJsonAdapter, and Parcelize makes it Parcelable.
 */
package com.fenriro.sdk.veui.data.templates

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Template(
    val name: String,
    val duration: Long,
    val previewUrl: String,
    val videoUrl: String,
    val audioUrl: String,
    val clips: List<Long>,
    val effects: List<TemplateEffect>
) : Parcelable
