/*
 * Holds the templates store URL and an optional secret as plain Java fields.
 */
package app.store

data class TemplatesConfig(
    @JvmField
    val url: String,
    @JvmField
    val secret: String?
)
