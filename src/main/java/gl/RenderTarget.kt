/*
 * Builds and frees an offscreen framebuffer. create allocates a colour texture, a framebuffer that
 * draws into it and, when asked, a depth renderbuffer, checks that the framebuffer is complete and
 * wraps the GL names; release deletes the same names.
 */
package gl

import android.opengl.GLES20
import android.util.Size

/**
 * An offscreen framebuffer whose colour goes to an RGBA texture of width x height (linear
 * filtering, clamped edges), with a depth buffer when one is asked for. The effect passes draw into
 * framebuffer and the next pass reads texture. Creating and releasing need a current GL context.
 */
class RenderTarget private constructor(
    @JvmField val framebuffer: Int,
    @JvmField val texture: Int,
    private val depthBuffer: Int,
    @JvmField val width: Int,
    @JvmField val height: Int
) {

    /**
     * Deletes the GL names this object holds, so the framebuffer and texture must not be used
     * afterwards.
     */
    fun release() {
        GLES20.glDeleteFramebuffers(1, intArrayOf(framebuffer), 0)
        GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
        // A depthBuffer of 0 means create made none, so there is nothing to delete.
        if (depthBuffer != 0) GLES20.glDeleteRenderbuffers(1, intArrayOf(depthBuffer), 0)
    }

    companion object {

        /**
         * A target of the given size, without a depth buffer.
         */
        @JvmStatic
        fun create(size: Size): RenderTarget = create(size.width, size.height, false)

        @JvmStatic
        fun create(width: Int, height: Int, withDepth: Boolean): RenderTarget {
            // One slot is reused for each glGen call; each name is copied out before the next call
            // overwrites it.
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            val texture = ids[0]
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            // Passing null allocates width x height storage without uploading pixels, so the
            // contents are undefined until a pass draws into it.
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
            )
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

            GLES20.glGenFramebuffers(1, ids, 0)
            val framebuffer = ids[0]
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
            GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0
            )
            // Stays 0 without depth, the value release checks.
            var depthBuffer = 0
            if (withDepth) {
                GLES20.glGenRenderbuffers(1, ids, 0)
                depthBuffer = ids[0]
                GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer)
                // A 16-bit depth buffer, sized to match the colour texture.
                GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height)
                GLES20.glFramebufferRenderbuffer(
                    GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthBuffer
                )
                GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0)
            }
            // The status is read while the new framebuffer is still bound.
            val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
            // The default framebuffer is bound again before the check, so it is bound whether or
            // not the check throws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            // check throws IllegalStateException carrying the numeric status.
            check(status == GLES20.GL_FRAMEBUFFER_COMPLETE) { "Framebuffer is not complete, status: $status" }
            return RenderTarget(framebuffer, texture, depthBuffer, width, height)
        }
    }
}
