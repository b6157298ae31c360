/*
 * Owns a GL texture, a SurfaceTexture on it and a Surface over that, which a player renders into.
 * The frame listener sets frameReady, and the size listener sets surfaceSize. updateRenderBundle
 * combines both with the texture id and transform matrix into draw data. release frees the
 * Surface, the SurfaceTexture and the texture.
 */
package app.pip;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.audio2.Releasable;
import gl.GlUtils;
import app.player.PictureInPictureDrawData;

public final class PipSurfaceSource implements Releasable {
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;
    public final float[] transformMatrix = new float[16];
    public final int textureId;
    public Size surfaceSize;
    public boolean frameReady;
    public PictureInPictureDrawData renderBundle;

    /**
     * Needs both a first frame and a known size. If either is missing, renderBundle keeps its
     * previous value, which starts as null.
     */
    public final void updateRenderBundle() {
        if (this.frameReady) {
            Size size = this.surfaceSize;
            if (size != null) {
                this.renderBundle = new PictureInPictureDrawData(this.textureId, true, this.transformMatrix, size.getWidth(), size.getHeight());
            }
        }
    }

    @Override
    public final void release() {
        Log.d("ExoPlayerPiPSource", "Release");
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
        }
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        // glDeleteTextures needs the owning GL context current on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }

    public PipSurfaceSource() {
        this.textureId = GlUtils.createTexture();
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surface = new Surface(this.surfaceTexture);

        // The matrix stays identity until the first frame's transform is copied in.
        Matrix.setIdentityM(this.transformMatrix, 0);

        // Kind 0 routes frame callbacks to the PipSurfaceSource branch of the listener.
        this.surfaceTexture.setOnFrameAvailableListener(new PipFrameListener(this, 0));

        GlUtils.checkGlError("Create GLDrawBundle");
    }
}
