/*
 * Serves GIF frames from a native decoder as OpenGL texture uploads. Construction opens the URI,
 * throws on a zero handle, and reads width, height and per-frame durations once. setFrame takes a
 * frame's bytes from the shared memory cache or from native code and copies them into the bound
 * texture. release closes the native side and evicts this URI's cached frames.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import android.opengl.GLES20
import android.util.Size
import androidx.annotation.Keep
import app.effects.render.FrameSource
import java.nio.ByteBuffer

internal class FFmpegGifDecoder(
    context: Context,
    private val uri: Uri,
    private val cache: MemoryPressureHandler
) : FrameSource {
    private val handle = nativeInit(FFmpegHelper.getSafPathForRead(context, uri).orEmpty())
        .takeIf { it != 0L } ?: error("Broken gif file")
    private val format = nativeGetFormat(handle)
    private val frames = format.frameDurationsMs.toList()
    private val size = Size(format.width, format.height)

    override fun getFrames(): List<*> = frames

    override fun getSize(): Size = size

    override fun setFrame(frameIndex: Int) {
        val cacheKey = CacheKey(uri, frameIndex)
        // Cache keys pair the URI with the frame index, so decoders of the same URI share entries.
        // An empty native result returns without touching the texture or the cache.
        val cachedData = cache.cache[cacheKey] as ByteBuffer? ?: nativeGetFrame(handle, frameIndex)
            .takeIf { it.isNotEmpty() }
            ?.let { ByteBuffer.wrap(it) }
            ?.also { cache.cache.put(cacheKey, it) }
            ?: return
        // Writes the whole width×height RGBA image at offset 0, level 0 of the currently bound 2D
        // texture. A current GL context and a bound texture at least that large must already
        // exist.
        GLES20.glTexSubImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            0,
            0,
            format.width,
            format.height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            cachedData
        )
    }

    override fun release() {
        nativeClear(handle)
        // Every key is cast to CacheKey. Keys are listed from a snapshot before removal, and
        // entries cached by any other decoder of the same URI are evicted too.
        cache.cache.snapshot().keys.filter { (it as CacheKey).uri == uri }.forEach(cache.cache::remove)
    }

    private external fun nativeInit(path: String): Long
    private external fun nativeClear(handle: Long)
    private external fun nativeGetFormat(handle: Long): Format
    private external fun nativeGetFrame(handle: Long, index: Int): ByteArray

    @Keep
    data class Format(val width: Int, val height: Int, val frameDurationsMs: LongArray)

    companion object {
        init {
            System.loadLibrary("native-ve-sdk")
        }
    }
}
