package app.effects5

import com.fenriro.sdk.arcloud.data.source.model.ArEffect

/**
 * The effect at its unpacked folder, as BackendEffectsRepository names the two: the folder is its uri (where the
 * effect player loads it from) and the preview image its preview, as the local masks are described.
 */
internal fun ArEffect.copy(path: String, previewPath: String): ArEffect = copy(uri = path, preview = previewPath)
