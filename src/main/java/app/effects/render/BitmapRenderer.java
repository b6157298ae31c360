/*
 * GL renderer that shows a fixed Bitmap. The constructor uploads the bitmap once into a new 2D
 * texture, and each draw through GlRenderer.render binds that texture to unit 0 in applyTexture.
 * The time argument is ignored, so every frame shows the same image.
 */
package app.effects.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Size;

import app.firebase.ModelHandler;
import gl.GlUtils;

public final class BitmapRenderer extends GlRenderer {
    public final int textureId;

    public BitmapRenderer(Bitmap bitmap, Size size) {
        super(size);
        // glGenTextures writes the new name into this array; 0 means no texture was created, and
        // in that case the bitmap is not uploaded.
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        int id = textureIds[0];
        if (id != 0) {
            // Filtering is linear and wrapping is clamp-to-edge
            // on both axes.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        int loadedId = textureIds[0];
        if (loadedId != 0) {
            this.textureId = loadedId;
            GlUtils.log(" Load " + this);
            return;
        }
        // A zero id ends construction here; throw null makes sure this path cannot fall through
        // and leave textureId unset.
        ModelHandler.throwRuntime("Error loading texture.");
        throw null;
    }

    @Override // app.effects.render.GlRenderer
    public void applyTexture(float time, int location) {
        GlUtils.bindTexture(0, location, this.textureId, false);
    }

    @Override // com.fenriro.sdk.core.effects.EffectRenderer
    public void release() {
        // Frees the program and buffer made by GlRenderer as well as the texture, so the renderer
        // must not be drawn after release.
        GLES20.glDeleteProgram(super.program);
        GLES20.glDeleteBuffers(1, new int[]{super.vertexBuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }
}
