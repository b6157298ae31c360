/*
 * Top-level payload that holds the list of template categories, read through Moshi.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplatesResponse(
    val categories: List<TemplateCategory>
)
