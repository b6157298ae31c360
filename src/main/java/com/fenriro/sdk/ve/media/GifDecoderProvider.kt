package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import app.effects.render.FrameSource

/**
 * Opens GIF overlays for the effect renderers (EffectRegistry.gifDecoderProvider): each source
 * decodes one file, and all of them share the frame cache that memory pressure empties.
 */
class GifDecoderProvider(private val context: Context, private val cache: MemoryPressureHandler) {

    fun open(uri: Uri): FrameSource = FFmpegGifDecoder(context, uri, cache)
}
