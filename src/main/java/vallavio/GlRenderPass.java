/*
 * Draws the texture of the effect player's surface onto an encoder surface with alpha blending,
 * and keeps that surface sized to the effect manager's surface size. render makes the encoder
 * current, binds the default framebuffer, sets the viewport from srcRect, clears to transparent
 * black and draws the quad. updateViewport resizes the surface only when its dimensions differ,
 * then sets a viewport covering the full size.
 */
package vallavio;

import app.effects.EglCore;
import app.tasks.SurfaceViewport;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.internal.gl.GLQuad;
import com.fenriro.sdk.internal.gl.GLTextureDrawer;

import app.egl.Encoder;
import gl.FrameConsumer;

public final class GlRenderPass {
    public FrameConsumer glState;
    public EffectPlayer effectPlayer;
    public SurfaceViewport surface;
    public Size surfaceSize;
    public GLQuad renderTarget;
    public EglCore state;

    public final void render(Encoder surface, Rect srcRect) {
        surface.makeCurrent();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // srcRect.bottom is used as the y origin, and the absolute width and height keep the size
        // positive even for an inverted rect.
        GLES20.glViewport(srcRect.left, srcRect.bottom, Math.abs(srcRect.width()), Math.abs(srcRect.height()));

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLQuad target = renderTarget;
        // The effect player draws into the surface's framebuffer, whose colour is the texture id.
        int textureId = this.surface.id;
        GLTextureDrawer drawer = target.resource;
        int handle = target.vertexCount;
        float[] matrix = target.matrix;
        int[] size = target.bufferIds;
        // The same matrix is passed for both matrix arguments, and the last two values come from
        // the quad's first two buffer ids.
        drawer.draw(handle, matrix, matrix, textureId, size[0], size[1]);
    }

    public final void updateViewport() {
        int width = this.effectPlayer.effectManager().surfaceSize().getWidth();
        int height = this.effectPlayer.effectManager().surfaceSize().getHeight();

        if (surface.width != width || surface.height != height) {
            surface.resize(width, height);
            surfaceSize = new Size(width, height);
        }
        // surfaceSize is assigned only on a resize, so it must already be set if the first call
        // finds the dimensions equal.
        GLES20.glViewport(0, 0, surfaceSize.getWidth(), surfaceSize.getHeight());
    }
}
