/*
 * Value holding a sticker's id, title, and preview and original URLs.
 */
package app.editor9

data class Sticker(
        val id: String,
        val previewUrl: String,
        val originalUrl: String,
        val title: String
)
