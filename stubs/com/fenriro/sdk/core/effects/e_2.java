package com.fenriro.sdk.core.effects;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the animation parameters of the maker's native effects library
 * (native-ve-effects-sdk), which can't be had. The easing functions of that library read the
 * parameters from the direct buffer a: the animation's duration and pause in milliseconds, then
 * whether it repeats, in native byte order.
 */
public final class e_2 {

    public final ByteBuffer a;

    public e_2(long durationMs, long pauseMs, boolean repeat) {
        this.a = ByteBuffer.allocateDirect(17).order(ByteOrder.nativeOrder());
        this.a.putLong(durationMs).putLong(pauseMs).put((byte) (repeat ? 1 : 0));
        this.a.rewind();
    }
}
