package app.media;

import com.fenriro.sdk.ve.media.FFmpegMediaExtractor;

public final class TimestampScanner {
    public final FFmpegMediaExtractor extractor;

    public TimestampScanner(FFmpegMediaExtractor extractor) {
        this.extractor = extractor;
    }

    /**
     * Seeks to the end and keeps the largest sample time seen. If the first read is already
     * Long.MAX_VALUE, that is returned as is.
     */
    public final long getLastTimestamp() {
        FFmpegMediaExtractor extractor = this.extractor;
        extractor.seekTo(Long.MAX_VALUE);
        long sampleTime = extractor.getSampleTimeUs();
        if (sampleTime >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        } else {
            long last = Long.MIN_VALUE;

            do {
                long ptsStamp = extractor.getSampleTimeUs();
                if (ptsStamp <= Long.MAX_VALUE) {
                    last = Math.max(ptsStamp, last);
                }
            } while (extractor.advance());

            return last;
        }
    }

    /**
     * Seeks to the start and keeps the smallest time until advance() fails or a key frame comes.
     * If none was kept, it falls back to the sample time unless that is -1, else the last read time.
     */
    public final long getFirstTimestamp() {
        FFmpegMediaExtractor extractor = this.extractor;
        extractor.seekTo(Long.MIN_VALUE);
        extractor.getSampleTimeUs();
        long first = Long.MAX_VALUE;

        long sampleTime;
        do {
            sampleTime = extractor.getSampleTimeUs();
            if (sampleTime >= Long.MIN_VALUE) {
                first = Math.min(sampleTime, first);
            }
        } while (extractor.advance() && !extractor.isKeyFrame());

        if (first == Long.MAX_VALUE) {
            return extractor.getSampleTimeUs() != -1L ? extractor.getSampleTimeUs() : sampleTime;
        } else {
            return first;
        }
    }


}
