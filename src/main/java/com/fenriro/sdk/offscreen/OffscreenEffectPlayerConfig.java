/*
 * Holds the effect size, the buffer allocator and the debug and processing options, all set once
 * through Builder, whose build copies them into final fields. Width and height are only read back
 * normalized to portrait with min and max. getSimpleConfig builds a fresh OffscreenSimpleConfig
 * from every option except the size, and OffscreenEffectPlayer keeps its config that way.
 */
package com.fenriro.sdk.offscreen;

import android.util.Size;

import androidx.annotation.Keep;

import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.effect_player.RealtimeProcessorMode;

@Deprecated
@Keep
public class OffscreenEffectPlayerConfig {

    @Keep
    public static class Builder {
        private final int fxWidth;
        private final int fxHeight;
        private final BufferAllocator bufferAllocator;

        /**
         * The defaults are: saving debug frames off, divider 100, SYNC_WHEN_EFFECT_LOADED mode and
         * no future frame filter. These match the defaults of OffscreenSimpleConfig.Builder.
         */
        private boolean debugSaveFrames = false;
        private int debugSaveFramesDivider = 100;
        private RealtimeProcessorMode realtimeProcessorMode = RealtimeProcessorMode.SYNC_WHEN_EFFECT_LOADED;
        private boolean useFutureFrameFilter = false;

        public Builder(int fxWidth, int fxHeight, BufferAllocator bufferAllocator) {
            this.fxWidth = fxWidth;
            this.fxHeight = fxHeight;
            this.bufferAllocator = bufferAllocator;
        }

        public Builder setDebugSaveFrames(boolean saveFrames) {
            debugSaveFrames = saveFrames;
            return this;
        }

        public Builder setDebugSaveFramesDivider(int divider) {
            // The divider is stored as given and later serves as the modulus in
            // OffscreenSimpleConfig.isSaveFrame.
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

        public OffscreenEffectPlayerConfig build() {
            return new OffscreenEffectPlayerConfig(this);
        }
    }

    private final int fxWidth;
    private final int fxHeight;
    
    private final BufferAllocator bufferAllocator;

    private final boolean debugSaveFrames;
    private final int debugSaveFramesDivider;
    private final RealtimeProcessorMode realtimeProcessorMode;
    private final boolean useFutureFrameFilter;

    private OffscreenEffectPlayerConfig(Builder builder) {
        this.fxWidth = builder.fxWidth;
        this.fxHeight = builder.fxHeight;
        this.bufferAllocator = builder.bufferAllocator;
        this.debugSaveFrames = builder.debugSaveFrames;
        this.debugSaveFramesDivider = builder.debugSaveFramesDivider;
        this.realtimeProcessorMode = builder.realtimeProcessorMode;
        this.useFutureFrameFilter = builder.useFutureFrameFilter;
    }

    public static Builder newBuilder(Size size, BufferAllocator bufferAllocator) {
        return new Builder(size.getWidth(), size.getHeight(), bufferAllocator);
    }

    /**
     * Sizes of 1280 by 720 and 720 by 1280 both give width 720 and height 1280, so the order of
     * the dimensions passed in does not matter. getMinDimension and getMaxDimension return the
     * same two values.
     */
    public int getVerticalPictureWidth() {
        return Math.min(fxWidth, fxHeight);
    }

    public int getVerticalPictureHeight() {
        return Math.max(fxWidth, fxHeight);
    }

    public int getMinDimension() {
        return Math.min(fxWidth, fxHeight);
    }

    public int getMaxDimension() {
        return Math.max(fxWidth, fxHeight);
    }

    public RealtimeProcessorMode getRealtimeProcessorMode() {
        return realtimeProcessorMode;
    }

    public boolean getUseFutureFrameFilter() {
        return useFutureFrameFilter;
    }

    public OffscreenSimpleConfig getSimpleConfig() {
        // Each call builds a new object, and width and height are not carried over.
        return OffscreenSimpleConfig.newBuilder(bufferAllocator)
                .setDebugSaveFrames(debugSaveFrames)
                .setDebugSaveFramesDivider(debugSaveFramesDivider)
                .setRealtimeProcessorMode(realtimeProcessorMode)
                .setUseFutureFrameFilter(useFutureFrameFilter)
                .build();
    }

    public EffectPlayerConfiguration getEffectPlayerConfig() {
        // The effect player gets the portrait size, for example 720 by 1280 for a builder given
        // 1280 by 720.
        return EffectPlayerConfiguration.create(getVerticalPictureWidth(), getVerticalPictureHeight());
    }
}
