package app.di.wiring

/** The GIF picker of the plugin's JSON config: its API key, its mode ("search" or "list") and the listed ids. */
data class AlneMexConfig(
    val showingApiKey: String,
    val mode: String,
    val ids: List<String>?,
)
