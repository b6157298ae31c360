/*
 * Each create call starts a new AudioMixerThread over the stored sources and returns its handler.
 */
package app.audio.encode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MultiSourceEncoderFactory implements EncoderFactory {
    public final List encoders;

    /**
     * Stores an unmodifiable view of the list; the List constructor below stores the list as
     * given.
     */
    public MultiSourceEncoderFactory(ArrayList encoders) {
        this.encoders = Collections.unmodifiableList(encoders);
    }

    @Override
    public EncoderHandle create(AudioEncoder audioEncoder, MuxerSession muxerSession) {
        return (AudioMixerHandler) new AudioMixerThread(audioEncoder, muxerSession, this.encoders).getHandler();
    }

    public MultiSourceEncoderFactory(List encoders) {
        this.encoders = encoders;
    }
}
