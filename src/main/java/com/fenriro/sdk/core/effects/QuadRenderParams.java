package com.fenriro.sdk.core.effects;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The render params of an effect drawn into a quad: its four corners in pixels, x and y of the
 * top-left, top-right, bottom-left and bottom-right corner (the triangle strip's order). A new
 * quad has all corners at 0 until setCorners sets them.
 */
public final class QuadRenderParams implements RenderParamsProvider {

    private final FloatBuffer corners =
            ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public QuadRenderParams() {
    }

    public QuadRenderParams(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        setCorners(x0, y0, x1, y1, x2, y2, x3, y3);
    }

    /**
     * The eight corner values, positioned at 0.
     */
    @Override
    public FloatBuffer getParams() {
        return corners;
    }

    /**
     * Moves the four corners; readers of getParams() see the new values.
     */
    public void setCorners(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        corners.clear();
        corners.put(x0).put(y0).put(x1).put(y1).put(x2).put(y2).put(x3).put(y3);
        corners.rewind();
    }

    /**
     * A copy with the same corners, which then moves on its own.
     */
    public QuadRenderParams copy() {
        return new QuadRenderParams(corners.get(0), corners.get(1), corners.get(2), corners.get(3),
                corners.get(4), corners.get(5), corners.get(6), corners.get(7));
    }
}
