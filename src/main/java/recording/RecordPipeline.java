package recording;

import android.util.Size;

import blur.PassCache;

import java.util.ArrayList;

/**
 * The layers that a recording is composed of, and the passes that draw them, at the output size.
 * The layers' sources start together, on the first encoded frame.
 */
public final class RecordPipeline {
    public final Size size;
    public final ArrayList<TrackWrapper> tracks = new ArrayList<>();
    public final PassCache passes = new PassCache();
    public boolean sourcesStarted;

    public RecordPipeline(Size size) {
        this.size = size;
    }

    /** Stops and releases every layer's source and the passes (the context current), ready for the next recording. */
    public void release() {
        for (TrackWrapper track : tracks) {
            track.source.stop();
            track.source.release();
        }
        passes.release();
        sourcesStarted = false;
    }
}
