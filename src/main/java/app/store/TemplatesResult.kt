/*
 * Fetch outcome: the templates response or null, plus an error code when one applies.
 */
package app.store

import com.fenriro.sdk.veui.data.templates.TemplatesResponse

data class TemplatesResult(
    val response: TemplatesResponse?,
    val errorCode: Int?
)
