package wakelock;

import options.DecoderOptions;
import unnamed.AudioOutputSink;

/**
 * Stand-in for the wakelock_plus plugin (not served): the Flutter engine attaches it; it keeps the
 * wake lock state that the generated API handlers read and set.
 */
public final class WakelockPlugin implements AudioOutputSink {
    public final DecoderOptions options = new DecoderOptions();
}
