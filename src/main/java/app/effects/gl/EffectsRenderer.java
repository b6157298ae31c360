package app.effects.gl;

import android.media.MediaCodec;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.params.CameraOrientation;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.ve.media.FrameTransform;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.adapter.TaggedAdapter;
import app.blur2.CopyRenderer;
import app.dispatch.DispatchingListener;
import app.mask.MaskEffect;
import app.parcel.base.ClipFactory;
import camera.DeviceInfo;
import gl.RenderTarget;

/**
 * Renders mask effects through an offline session of the effect player. GLEffectsDrawer keeps it
 * under the mask's cache key, fills the YUV conversion state below and hands each frame over in
 * frameData; render pushes that frame to the player and draws the mask into the output
 * framebuffer. maxDimension caps the shorter side of the render size.
 */
public final class EffectsRenderer implements EffectRenderer {

    public final DeviceInfo effectPlayer;
    public final ClipFactory sizeResolver;
    public int maxDimension;
    public TaggedAdapter listener;

    public Size renderSize;
    public Size convertSize;
    public CopyRenderer copyRenderer;
    public RenderTarget rgbTarget;
    public YuvConverter yuvConverter;
    public ByteBuffer yuvBuffer;
    public ByteBuffer yPlane;
    public ByteBuffer uPlane;
    public ByteBuffer vPlane;

    public int cameraTexture;
    public int cameraWidth;
    public int cameraHeight;
    public long frameCount;
    public boolean useExternalTexture;
    public FullImageDataParams frameData;

    /**
     * The decoder of the source video that feeds this renderer, and that source's uri; the player
     * releases the decoder while its window surface still exists and clears the uri with it.
     */
    public MediaCodec sourceDecoder;
    public Uri sourceUri = Uri.EMPTY;

    private String maskPath;
    private String activeEffect;

    public EffectsRenderer(DeviceInfo effectPlayer, ClipFactory sizeResolver, int maxDimension) {
        this.effectPlayer = effectPlayer;
        this.sizeResolver = sizeResolver;
        this.maxDimension = maxDimension;
        // Offline rendering needs every frame drawn with the effect applied.
        effectPlayer.setSynchronousMode();
    }

    /**
     * Loads the mask's effect into the player unless it is the one already asked for; Uri.EMPTY
     * unloads it.
     */
    public final void setMask(MaskEffect mask) {
        String path = Uri.EMPTY.equals(mask.uri) ? "" : mask.uri.getPath();
        if (path == null || path.equals(maskPath)) {
            return;
        }
        maskPath = path;
        activeEffect = null;
        if (path.isEmpty()) {
            effectPlayer.unloadEffectAsync();
        } else {
            effectPlayer.loadEffectAsync(path, new DispatchingListener(this, 2));
        }
    }

    /**
     * The player reports the effect that it made active; masks are drawn once it is the requested one.
     */
    public final void activateEffect(String effect) {
        activeEffect = effect;
    }

    /**
     * The frame size turned by rotation, scaled down so that its shorter side is at most
     * maxDimension (even sides, as encoders need); the player's surface follows it.
     */
    public final void setFrameParams(int width, int height, int rotation) {
        boolean turned = rotation % 180 != 0;
        int w = turned ? height : width;
        int h = turned ? width : height;
        float scale = Math.min(1.0f, (float) maxDimension / Math.min(w, h));
        Size size = new Size(Math.round(w * scale / 2.0f) * 2, Math.round(h * scale / 2.0f) * 2);
        if (size.equals(renderSize)) {
            return;
        }
        if (renderSize == null) {
            effectPlayer.surfaceCreated(size.getWidth(), size.getHeight());
        } else {
            effectPlayer.surfaceChanged(size.getWidth(), size.getHeight());
        }
        effectPlayer.setEffectSize(size.getWidth(), size.getHeight());
        renderSize = size;
    }

    /**
     * Draws the mask over frameData into output; until the player has made the mask active, output
     * is cleared instead. The input texture is not read: the frame goes to the player as frameData
     * or as its external camera texture.
     */
    @Override
    public final void render(int input, int output, FloatBuffer params, float timeLocalSec, float timeGlobalSec) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output);
        GLES20.glViewport(0, 0, renderSize.getWidth(), renderSize.getHeight());
        if (frameData == null || maskPath == null || !maskPath.equals(activeEffect)) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            effectPlayer.pushFrameWithNumber(frameData, frameCount);
            effectPlayer.draw();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public final void release() {
        if (copyRenderer != null) {
            copyRenderer.release();
        }
        if (rgbTarget != null) {
            rgbTarget.release();
        }
        if (yuvConverter != null) {
            yuvConverter.release();
        }
        effectPlayer.surfaceDestroyed();
        effectPlayer.destroy();
    }

    /**
     * The frame's turn as the player takes it: a frame converted on the GPU adds the transform's
     * requested rotation to the stream's own, as setFrameParams does.
     */
    public static CameraOrientation orientationFor(FrameTransform transform, boolean converted) {
        int degrees = converted ? (transform.rotationOffset + transform.rotation) % 360 : transform.rotationOffset;
        switch (degrees) {
            case 90:
                return CameraOrientation.DEG_90;
            case 180:
                return CameraOrientation.DEG_180;
            case 270:
                return CameraOrientation.DEG_270;
            default:
                return CameraOrientation.DEG_0;
        }
    }
}
