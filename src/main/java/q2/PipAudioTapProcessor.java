package q2;

import app.audio.encode.AudioSink;
import app.audio2.SimpleAudioSamplesHolder;
import app.effects7.Fraction;
import app.pip.ExoPipSource;
import app.wrapper.TaggedHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.TeeAudioProcessor;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The PiP player's audio tap, the last processor of PipRenderersFactory: ExoPlayer's TeeAudioProcessor, which passes each
 * block of the player's PCM on unchanged (the player's own output, at its volume) and hands a copy to the PiP source that
 * the holder holds. The source counts as prepared (ExoPipSource.getSource) once the tap knows the stream's format; each
 * copy goes to the sink that the recording gave the source (addTrack), under the source's id, timed from the recording
 * position at which the source joined plus the length of the audio handed on since.
 */
public final class PipAudioTapProcessor implements AudioProcessor {
    private final TeeAudioProcessor tee;

    public PipAudioTapProcessor(TaggedHolder pipHolder) {
        this.tee = new TeeAudioProcessor(new PipAudioTap((ExoPipSource) pipHolder.value));
    }

    @Override
    public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        return tee.configure(inputAudioFormat);
    }

    @Override
    public boolean isActive() {
        return tee.isActive();
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        tee.queueInput(inputBuffer);
    }

    @Override
    public void queueEndOfStream() {
        tee.queueEndOfStream();
    }

    @Override
    public ByteBuffer getOutput() {
        return tee.getOutput();
    }

    @Override
    public boolean isEnded() {
        return tee.isEnded();
    }

    @Override
    public void flush() {
        tee.flush();
    }

    @Override
    public void reset() {
        tee.reset();
    }

    /** Hands the tee's copies to the PiP source's recording sink. */
    static final class PipAudioTap implements TeeAudioProcessor.AudioBufferSink {
        private final ExoPipSource source;
        private int bytesPerSecond;
        private long bytesWritten;

        PipAudioTap(ExoPipSource source) {
            this.source = source;
        }

        @Override
        public void flush(int sampleRateHz, int channelCount, int encoding) {
            bytesPerSecond = sampleRateHz * Util.getPcmFrameSize(encoding == C.ENCODING_INVALID ? C.ENCODING_PCM_16BIT : encoding, channelCount);
            bytesWritten = 0L;
            source.prepared = true;
        }

        @Override
        public void handleBuffer(ByteBuffer buffer) {
            AudioSink sink = source.frame;
            int size = buffer.remaining();
            if (sink == null || size == 0 || bytesPerSecond == 0) {
                return;
            }
            // The tee's buffer goes on to the player's output, so the sink gets its own copy.
            ByteBuffer copy = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
            copy.put(buffer.duplicate());
            copy.flip();
            long timeNs = source.startPosition * 1_000_000L + bytesWritten * 1_000_000_000L / bytesPerSecond;
            sink.write(source.frameBuffer.uuid, new SimpleAudioSamplesHolder(new Fraction(timeNs, 1_000_000_000L), copy));
            bytesWritten += size;
        }
    }
}
