package com.fenriro.sdk.veui.data.templates

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Only name and type are required. Start, end and params may be absent.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class TemplateEffect(
    val name: String,
    val type: String,
    val start: Int?,
    val end: Int?,
    val params: TemplateMireFen?
) : Parcelable
