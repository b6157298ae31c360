package com.fenriro.sdk.core.render.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric's GLES20 (which draws nothing), recording what the program hands to GL: the pixels of each texture
 * upload (glTexSubImage2D), the values of each glUniform4f and the rectangle of each glViewport, in order; and the
 * framebuffers made and not yet deleted.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    public static final List<byte[]> uploads = new ArrayList<>();
    public static final List<float[]> uniforms4f = new ArrayList<>();
    /** Set from the thread that draws (a render thread), read by the test. */
    public static final List<List<Integer>> viewports = Collections.synchronizedList(new ArrayList<>());
    public static final Set<Integer> liveFramebuffers = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        ShadowGLES20.glGenFramebuffers(n, framebuffers, offset);
        for (int i = 0; i < n; i++) liveFramebuffers.add(framebuffers[offset + i]);
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        for (int i = 0; i < n; i++) liveFramebuffers.remove(framebuffers[offset + i]);
    }

    @Implementation
    protected static void glTexSubImage2D(int target, int level, int x, int y, int width, int height, int format,
                                          int type, Buffer pixels) {
        ByteBuffer bytes = ((ByteBuffer) pixels).duplicate();
        bytes.rewind();
        byte[] copy = new byte[bytes.remaining()];
        bytes.get(copy);
        uploads.add(copy);
    }

    @Implementation
    protected static void glUniform4f(int location, float x, float y, float z, float w) {
        uniforms4f.add(new float[]{x, y, z, w});
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        viewports.add(List.of(x, y, width, height));
    }
}
