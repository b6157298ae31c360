package app.di.wiring

/** Where the plugin's JSON config sends captions audio, and the keys it sends them with. */
data class CaptionsConfig(
    val uploadUrl: String,
    val transcribeUrl: String,
    val apiKey: String,
    val apiV2Key: String,
)
