/*
 * Pairs a Template with a Boolean that withSelectedTemplate sets on a videoUrl match.
 */
package editor2

import com.fenriro.sdk.veui.data.templates.Template

data class TemplateCell(
    @JvmField
    val item: Template,
    val loading: Boolean
)
