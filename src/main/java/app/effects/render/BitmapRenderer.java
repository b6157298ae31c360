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
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        int id = textureIds[0];
        if (id != 0) {
            // 3553 is GL_TEXTURE_2D. Filtering is linear (9729) and wrapping is clamp-to-edge
            // (33071) on both axes.
            GLES20.glBindTexture(3553, id);
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10240, 9729);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            GLUtils.texImage2D(3553, 0, bitmap, 0);
        }
        int loadedId = textureIds[0];
        if (loadedId != 0) {
            this.textureId = loadedId;
            GlUtils.log(" Load " + this);
            return;
        }
        // A zero texture id aborts construction; if throwRuntime returns, throw null raises
        // NullPointerException.
        ModelHandler.throwRuntime("Error loading texture.");
        throw null;
    }

    @Override // app.effects.render.GlRenderer
    public void applyTexture(float f, int i) {
        GlUtils.bindTexture(0, i, this.textureId, false);
    }

    /**
     * Deletes the program, quad buffer and texture; the renderer must not draw afterwards.
     */
    @Override // com.fenriro.sdk.core.effects.EffectRenderer
    public void release() {
        GLES20.glDeleteProgram(super.program);
        GLES20.glDeleteBuffers(1, new int[]{super.vertexBuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }
}
