/*
 * Wraps one GL framebuffer object. The constructor creates its handle, attachTexture adds 2D
 * textures as consecutive color attachments and updates the draw buffer list, and close deletes
 * the framebuffer. Every call needs a current GL context on the calling thread.
 */
package opengl;

import android.opengl.GLES20;
import android.opengl.GLES30;

import java.io.Closeable;
import java.nio.IntBuffer;

public final class FrameBuffer implements Closeable {
    public static final GlLogger LOGGER = new GlLogger("GLFrameBuffer");
    public int handle;
    /**
     * Holds the enums passed to glDrawBuffers; its 16 slots cap the attachments, and a 17th put
     * throws IndexOutOfBoundsException.
     */
    public final IntBuffer drawBuffers = IntBuffer.allocate(16);
    public int attachmentCount = 0;

    public static final int[] SUPPORTED_FORMATS = {6403, 33319, 6407, 6408};

    public FrameBuffer() {
        int[] handles = new int[1];
        GLES20.glGenFramebuffers(1, handles, 0);
        this.handle = handles[0];
        this.attachmentCount = 0;
        LOGGER.checkError("<init>()");
    }

	public void attachTexture(int textureId) {
		int[] binding = new int[1];
		// 36006 is GL_FRAMEBUFFER_BINDING; a mismatch is only logged, and the attach still
		// proceeds on whatever framebuffer is bound.
		GLES20.glGetIntegerv(36006, binding, 0);
		int boundHandle = binding[0];
		int ownHandle = this.handle;
		GlLogger glLogger = LOGGER;
		if (boundHandle != ownHandle) {
			glLogger.logError("Framebuffer was not bound.");
		}
		// Each attached texture takes the next color attachment slot.
		GLES20.glFramebufferTexture2D(36160, 36064 + this.attachmentCount, 3553, textureId, 0);
		// put(index, value) leaves the position at 0, so glDrawBuffers reads entries 0 to
		// newCount-1; after two attaches it gets COLOR_ATTACHMENT0 and 1.
		this.drawBuffers.put(this.attachmentCount, 36064 + this.attachmentCount);
		int newCount = this.attachmentCount + 1;
		this.attachmentCount = newCount;
		GLES30.glDrawBuffers(newCount, this.drawBuffers);
		int iCheckFramebufferStatus = GLES20.glCheckFramebufferStatus(36160);
		// 36053 is GL_FRAMEBUFFER_COMPLETE; any other status goes to logFatal, which throws
		// RuntimeException.
		if (iCheckFramebufferStatus != 36053) {
			glLogger.logFatal("Framebuffer is not complete, status: " + iCheckFramebufferStatus);
			throw null;
		}
		glLogger.checkError("attachTexture(...)");
	}

    @Override
    public void close() {
        // A zero handle marks the framebuffer as already deleted, so close can run twice.
        if (this.handle != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.handle}, 0);
            this.handle = 0;
        }
        this.drawBuffers.clear();
        this.attachmentCount = 0;
        LOGGER.checkError("close()");
    }
}
