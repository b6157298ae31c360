package app.pip;

import android.content.Context;

import app.wrapper.TaggedHolder;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.audio.SonicAudioProcessor;

import q2.PipAudioTapProcessor;

public final class PipRenderersFactory extends DefaultRenderersFactory implements DefaultAudioSink.AudioProcessorChain {
    public final PipAudioTapProcessor audioTapProcessor;

    /**
     * getSkippedOutputFrameCount returns 0, and the others return their input unchanged.
     */
    @Override
    public final long getSkippedOutputFrameCount() {
        return 0L;
    }

    @Override
    public final boolean applySkipSilenceEnabled(boolean input) {
        return input;
    }

    @Override
    public final PlaybackParameters applyPlaybackParameters(PlaybackParameters input) {
        return input;
    }

    @Override
    public final long getMediaDuration(long timestampMs) {
        return timestampMs;
    }

    @Override
    protected final AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
        DefaultAudioSink.Builder builder = new DefaultAudioSink.Builder(context);
        // The builder gets this factory before build() builds the result.
        builder.setAudioProcessorChain(this);

        return builder.build();
    }

    /**
     * Returns two entries, in order: a Sonic processor with its output rate set to 48000, then the frame renderer built
     * from the PiP holder.
     */
    @Override
    public final AudioProcessor[] getAudioProcessors() {

        SonicAudioProcessor processor;
        processor = new SonicAudioProcessor();
        processor.setOutputSampleRateHz(48000);

        return new AudioProcessor[]{
                processor,
                this.audioTapProcessor};
    }

    public PipRenderersFactory(Context context, TaggedHolder pipHolder) {
        super(context);

        this.audioTapProcessor = new PipAudioTapProcessor(pipHolder);
    }
}
