package recording;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import gl.RenderTarget;

import java.nio.ByteBuffer;

/**
 * A photo taken from the rendered picture. It runs on the render thread's looper, so the GL context
 * that drew the target is current: message 1 reads the target's pixels into a bitmap, releases the
 * target and hands the bitmap to the result handler as message 8.
 */
public final class SnapshotRequest extends Handler {
    public final Handler resultHandler;
    public boolean completed;

    public SnapshotRequest(Looper renderLooper, Handler resultHandler) {
        super(renderLooper);
        this.resultHandler = resultHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || completed) {
            return;
        }
        RenderTarget target = (RenderTarget) msg.obj;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebuffer);
        ByteBuffer pixels = ByteBuffer.allocateDirect(target.width * target.height * 4);
        GLES20.glReadPixels(0, 0, target.width, target.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        target.release();
        Bitmap bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        complete();
        resultHandler.sendMessage(resultHandler.obtainMessage(8, bitmap));
    }

    /** Ends the request; a capture that has not been read by then is not delivered. */
    public void complete() {
        completed = true;
        removeMessages(1);
    }
}
