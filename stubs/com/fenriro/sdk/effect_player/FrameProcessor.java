package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.FrameData;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class FrameProcessor {

    /** What pop hands back: the frame as pushed, since nothing processes it here. */
    public static final class Output {
        private final FrameData frameData;

        Output(FrameData frameData) {
            this.frameData = frameData;
        }

        public FrameData getFrameData() {
            return frameData;
        }
    }

    public final ProcessorConfiguration configuration;
    private FrameData photo;

    private FrameProcessor(ProcessorConfiguration configuration) {
        this.configuration = configuration;
    }

    public static FrameProcessor createPhotoProcessor(ProcessorConfiguration configuration) {
        return new FrameProcessor(configuration);
    }

    /** The photo to process: it replaces the one pushed before. */
    public synchronized void push(FrameData frameData) {
        photo = frameData;
    }

    /** The photo pushed last, each time it is drawn again, or an output holding null before the first. */
    public synchronized Output pop() {
        return new Output(photo);
    }
}
