/*
 * Holds a full-screen quad for GL drawing. Four clip-space vertices and their matching texture
 * coordinates are uploaded into GL buffers when it is built, alongside a GLTextureDrawer and an
 * identity transform. close releases the drawer and then deletes the buffers, so it has to run on
 * the thread whose GL context created them.
 */
package com.fenriro.sdk.internal.gl;

import gl.GlUtils;
import android.opengl.GLES20;

import app.firebase.CompositeDispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class GLQuad implements AutoCloseable {

    /**
     * Four x,y,z corners spanning clip space from -1 to 1, in the order bottom-left, bottom-right,
     * top-left, top-right; vertexCount has to match this count.
     */
    public static final float [] vertexCoords = new float [] {
        -1f, -1f, 0f,
         1f, -1f, 0f,
        -1f,  1f, 0f,
         1f,  1f, 0f
    };

    /**
     * One u,v pair per vertex in the same order, mapping the quad's corners onto the texture's
     * 0..1 corners.
     */
    public static final float [] textureCoords = new float [] {
        0f, 0f,
        1f, 0f,
        0f, 1f,
        1f, 1f
    };

    public final float [] matrix;
    public final GLTextureDrawer resource;
    public final int [] bufferIds;
    public final int vertexCount;

    public GLQuad() {
        // This is the same array as GlUtils.IDENTITY, and writes through it change
        // that shared array.
        matrix = GlUtils.IDENTITY;
        resource = new GLTextureDrawer();
        vertexCount = 4;
        // Both arrays are uploaded into GL buffers here, so a GL context has to be current when
        // the quad is constructed.
        bufferIds = GlUtils.createBuffers(vertexCoords, textureCoords);
    }

    @Override
    public void close() throws Exception {
        AutoCloseable alloc = resource;
        if (alloc instanceof AutoCloseable) {
            alloc.close();
        } else if (alloc instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) alloc;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;

                            }
                        }
                    }
                    if (interrupted) Thread.currentThread().interrupt();

                }
            }
        } else {
            CompositeDispatcher.throwIllegalArgument();
            return;
        }

        // This runs only after the drawer has closed, so if that close throws, the buffers are
        // left undeleted.
        GLES20.glDeleteBuffers(bufferIds.length, bufferIds, 0);
    }
}
