package app.callback2;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator;

/** Consumes payload data. */
public abstract interface PayloadReader {

    /**
     * Initializes the payload reader.
     *
     * @param timestampAdjuster A timestamp adjuster.
     * @param extractorOutput The {@link ExtractorOutput} to receive the extracted sample data.
     * @param idGenerator A {@link TrackIdGenerator} that generates track ids.
     */
    public void createTracks(TimestampAdjuster timestampAdjuster,
                             ExtractorOutput extractorOutput, TrackIdGenerator idGenerator);


    /**
     * Takes the packet data at the buffer's current position, after the PES header.
     */
    public void consume(ParsableByteArray data);
}
