/*
 * Carries the buffer allocator and the debug and processing options. Builder, reachable only
 * through newBuilder, collects them, and build copies them into final fields. isSaveFrame combines
 * the debug flag with the divider to decide which frame numbers get saved.
 */
package com.fenriro.sdk.offscreen;

import androidx.annotation.Keep;

import com.fenriro.sdk.effect_player.RealtimeProcessorMode;

@Deprecated
@Keep
public final class OffscreenSimpleConfig {

    @Keep
    public static class Builder {
        private final BufferAllocator bufferAllocator;

        private boolean debugSaveFrames = false;
        /**
         * These defaults match OffscreenEffectPlayerConfig.Builder, whose getSimpleConfig passes
         * its own values through all four setters.
         */
        private int debugSaveFramesDivider = 100;
        private RealtimeProcessorMode realtimeProcessorMode = RealtimeProcessorMode.SYNC_WHEN_EFFECT_LOADED;
        private boolean useFutureFrameFilter = false;

        private Builder(BufferAllocator allocator) {
            this.bufferAllocator = allocator;
        }

        public Builder setDebugSaveFrames(boolean saveFrames) {
            debugSaveFrames = saveFrames;
            return this;
        }

        public Builder setDebugSaveFramesDivider(int divider) {
            debugSaveFramesDivider = divider;
            return this;
        }

        public Builder setRealtimeProcessorMode(RealtimeProcessorMode mode) {
            realtimeProcessorMode = mode;
            return this;
        }

        public Builder setUseFutureFrameFilter(boolean useFilter) {
            useFutureFrameFilter = useFilter;
            return this;
        }

        public OffscreenSimpleConfig build() {
            return new OffscreenSimpleConfig(this);
        }
    }

    private final BufferAllocator bufferAllocator;

    private final boolean debugSaveFrames;
    private final int debugSaveFramesDivider;
    private final RealtimeProcessorMode realtimeProcessorMode;
    private final boolean useFutureFrameFilter;

    private OffscreenSimpleConfig(Builder builder) {
        this.bufferAllocator = builder.bufferAllocator;
        this.debugSaveFrames = builder.debugSaveFrames;
        this.debugSaveFramesDivider = builder.debugSaveFramesDivider;
        this.realtimeProcessorMode = builder.realtimeProcessorMode;
        this.useFutureFrameFilter = builder.useFutureFrameFilter;
    }

    public static Builder newBuilder(BufferAllocator bufferAllocator) {
        return new Builder(bufferAllocator);
    }

    public BufferAllocator getBufferAllocator() {
        return bufferAllocator;
    }

    public RealtimeProcessorMode getRealtimeProcessorMode() {
        return realtimeProcessorMode;
    }

    public boolean getUseFutureFrameFilter() {
        return useFutureFrameFilter;
    }

    public boolean isSaveFrame(int currentFrame) {
        // With saving on and divider 100, frames 0, 100 and 200 are saved and 150 is not, and -100
        // also matches because its remainder is 0. When saving is off, && skips the modulus. When
        // saving is on, a divider of 0 throws ArithmeticException.
        return debugSaveFrames && ((currentFrame % debugSaveFramesDivider) == 0);
    }
}
