/*
 * Presents rendered GL passes on the Surface of a SurfaceHolder. The first present that finds a
 * valid surface registers surfaceCallback with the holder. It then wraps the holder's Surface in a
 * VideoEncoder window built on the pass's EglCore. Each present fits or crops the pass into the
 * holder frame, renders into the window and swaps buffers. release() removes the callback and
 * drops the window, so the next valid present builds a new one. present2 and release are
 * synchronized on this object, and close() marks the object closed before releasing.
 */
package app.frameoutput;

import app.effects.EglCore;
import app.player2.CloseableResource;
import app.util3.AppUtils;

import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.egl.VideoEncoder;

import vallavio.GlRenderPass;

public final class SurfaceOutput extends CloseableResource implements FramePresenter {

    public final SurfaceHolder holder;
    public VideoEncoder eglWindow = null;
    /**
     * The value 2 takes the larger of the two axis ratios, which fills the frame and lets the
     * overflow fall outside it. Any other value takes the smaller ratio, so the whole pass fits
     * inside with bars.
     */
    public int scaleMode = 2 /* Cover */;

    /**
     * Added to the holder only when a window is created and removed in release(), so it stays
     * registered exactly while eglWindow is non-null.
     */
    public final SurfaceCallback surfaceCallback = new SurfaceCallback(this, 0);

    public SurfaceOutput(SurfaceHolder holder) {
        super("SurfaceOutput");
        this.holder = holder;
    }

    @Override
    public final synchronized void present2(GlRenderPass pass) {
        if (closed) {
            Log.e(name, "The ViewOutput::present(...) method was called on a closed object.");
            return;
        }

        Surface surface = holder.getSurface();
        // An invalid surface drops any existing window and skips the frame. A later call with a
        // valid surface rebuilds the window from scratch.
        if (!surface.isValid()) {
            release();
            return;
        }

        // The window is built lazily from the EglCore of the pass that first reaches here. It is
        // reused for later passes until release() clears it.
        if (eglWindow == null) {
            EglCore eglCore = pass.state;
            holder.addCallback(surfaceCallback);
            Surface surface2 = holder.getSurface();
            VideoEncoder eglWindow = new VideoEncoder(eglCore, surface2, false);
            this.eglWindow = eglWindow;
        }

        // Scale the frame to the surface, keeping its aspect ratio
        Rect rect = holder.getSurfaceFrame();
        int width = rect.width();
        int height = rect.height();

        Size size = new Size(width, height);
        Size textureSize = pass.surfaceSize;

        // For a 1080x1920 frame and a 1920x1080 pass, the ratios are 0.5625 and about 1.778. Cover
        // picks 1.778, which gives 3413x1920, so left is (1080-3413)/2 = -1166. Fit picks 0.5625,
        // which gives 1080x607, so bottom is (1920-607)/2 = 656.
        float textureScale = Math.max((float) size.getWidth() / textureSize.getWidth(), (float) size.getHeight() / textureSize.getHeight());

        if (scaleMode != 2 /* Cover */) {
            textureScale = Math.min((float) size.getWidth() / textureSize.getWidth(), (float) size.getHeight() / textureSize.getHeight());
        }

        // The cast truncates, so a scaled side can come out one pixel short of the exact product.
        int realTextureWidth = (int) (textureSize.getWidth() * textureScale);
        int realTextureHeight = (int) (textureSize.getHeight() * textureScale);

        // In Cover mode these offsets go negative, which places the cropped overflow outside the
        // surface on both sides.
        int left = (size.getWidth() - realTextureWidth) / 2;
        int bottom = (size.getHeight() - realTextureHeight) / 2;
        int right = left + realTextureWidth;
        int top = bottom + realTextureHeight;

        // GL's origin is bottom-left, so top holds the larger y
        Rect windowSurface = new Rect(left, top, right, bottom);

        pass.render(eglWindow, windowSurface);

        VideoEncoder eglWindow = this.eglWindow;
        EglCore eglCore = eglWindow.eglCore;

        EGLSurface eglSurface = eglWindow.eglSurface;
        // A failed swap is only logged. The window is kept, and the next present tries again.
        if (!EGL14.eglSwapBuffers((EGLDisplay) eglCore.getDisplay(), eglSurface)) {
            AppUtils.logDebug("WARNING: swapBuffers() failed");
        }
    }

    @Override
    public final void close() {
        // Setting closed first makes any later present2 log and return instead of recreating the
        // window that release() drops.
        closed = true;
        this.release();
    }

    public final synchronized void release() {
        VideoEncoder window = this.eglWindow;
        if (window != null) {
            holder.removeCallback(surfaceCallback);

            // The window's Surface belongs to the holder: release() drops it without releasing it.
            window.release();

            // Clearing the field makes the next present2 re-register the callback and build a new
            // window.
            this.eglWindow = null;
        }
    }
}
