package com.fenriro.sdk.core.encoding;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the maker's native real-time audio processor (native-core-sdk), which can't be had.
 * It changes the speed of 16-bit PCM by plain resampling (linear interpolation), so the pitch
 * changes with the speed, where the native one kept it.
 */
public final class CoreAudioProcessor {

    private static final class Processor {
        final int channels;
        final double step;
        /** Read position into the pending samples, in frames. */
        double position;
        /** Samples of the previous call that the next frame still interpolates from. */
        short[] pending = new short[0];

        Processor(int channels, double step) {
            this.channels = channels;
            this.step = step;
        }
    }

    private static final Map<Integer, Processor> processors = new HashMap<>();
    private static int nextHandle = 1;

    private CoreAudioProcessor() {
    }

    /** A speed of 2 plays twice as fast: half as many frames come out as go in. */
    public static synchronized int initRealtimeProcessor(int channels, int sampleRate, float speed) {
        int handle = nextHandle++;
        processors.put(handle, new Processor(channels, speed));
        return handle;
    }

    /** Resamples count samples of input; the processor is freed after the end of the stream. */
    public static synchronized ByteBuffer realTimeProcessBuffer(int handle, int count, ShortBuffer input, boolean endOfStream) {
        Processor p = processors.get(handle);
        if (p == null) {
            return null;
        }
        short[] samples = new short[p.pending.length + count];
        System.arraycopy(p.pending, 0, samples, 0, p.pending.length);
        input.get(samples, p.pending.length, count);
        int frames = samples.length / p.channels;
        int outFrames = 0;
        short[] out = new short[(int) (frames / p.step + 2) * p.channels];
        while (p.position + 1 < frames) {
            int index = (int) p.position;
            double fraction = p.position - index;
            for (int c = 0; c < p.channels; c++) {
                int a = samples[index * p.channels + c];
                int b = samples[(index + 1) * p.channels + c];
                out[outFrames * p.channels + c] = (short) Math.round(a + (b - a) * fraction);
            }
            outFrames++;
            p.position += p.step;
        }
        int keepFrom = Math.min((int) p.position, frames);
        p.position -= keepFrom;
        p.pending = new short[(frames - keepFrom) * p.channels];
        System.arraycopy(samples, keepFrom * p.channels, p.pending, 0, p.pending.length);
        if (endOfStream) {
            processors.remove(handle);
        }
        ByteBuffer result = ByteBuffer.allocateDirect(outFrames * p.channels * 2).order(ByteOrder.nativeOrder());
        result.asShortBuffer().put(out, 0, outFrames * p.channels);
        return result;
    }
}
