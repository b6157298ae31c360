package app.captions3

/**
 * Hands the host's captions settings (its JSON config's "captions" block, CommonUtils.parseCaptionsConfig) on to the
 * captions service, before any of its service lazies is read: the loader uploads to [CaptionsManager.apiKey] (the
 * upload URL) and transcribes at [CaptionsManager.apiSecret] (the transcribe URL), with the key of [CaptionsManager.service];
 * a V2 key (apiV2Key) picks the V2 job service and its key, otherwise the V1 service with apiKey.
 */
fun CaptionsManager.configure(config: app.di.wiring.CaptionsConfig) {
    val isV2 = config.apiV2Key.isNotBlank()
    service = CaptionsConfig(
        isV2 = isV2,
        apiKey = if (isV2) config.apiV2Key else config.apiKey,
        uploadUrl = config.uploadUrl,
        transcribeUrl = config.transcribeUrl,
        autoStartLanguageCode = null,
        preferBottomPosition = false,
    )
    apiKey = config.uploadUrl
    apiSecret = config.transcribeUrl
}
