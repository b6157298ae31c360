/*
 * Named group of templates, read by Moshi through TemplateCategoryJsonAdapter.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateCategory(
    val name: String,
    val templates: List<Template>
)
