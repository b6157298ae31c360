package app.di.wiring

/**
 * The plugin's export settings: one video per variant (file name, quality name such as "hd720p" or
 * "original", and whether it is made), and an optional watermark with its corner.
 */
data class ExportConfig(
    val variants: List<Variant>,
    val watermark: Watermark?,
) {
    data class Variant(
        val name: String,
        val quality: String,
        val enabled: Boolean,
    )

    /** [position]: "topRight", "topLeft", "bottomLeft"; anything else is bottom right. */
    data class Watermark(val position: String)
}
