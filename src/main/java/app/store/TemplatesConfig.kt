package app.store

/**
 * Endpoint address for templates; secret is nullable.
 */
data class TemplatesConfig(
    val url: String,
    val secret: String?
)
