/*
 * Immutable value that holds the four WAV format fields. Equality, hash and text all use all four
 * fields, so two headers describing the same layout compare equal and can serve as map keys.
 */
package app.audio2;

public final class WavHeader {

    /**
     * PCM = 1 (i.e. Linear quantization) Values other than 1 indicate some form of compression.
     */
    public final short audioFormat;

    /**
     * MONO = 1, STEREO = 2, etc.
     */
    public final short channelsCount;

    /**
     * 8000, 44100, etc.
     */
    public final int sampleRate;

    /**
     * 8, 16, etc.
     */
    public final short bitsPerSample;

    /**
     * Accepts any values without checks, including zero or negative ones.
     */
    public WavHeader(short audioFormat, short channelsCount, int sampleRate, short bitsPerSample) {
        this.audioFormat = audioFormat;
        this.channelsCount = channelsCount;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WavHeader)) {
            return false;
        }
        WavHeader wavHeader = (WavHeader) obj;
        // A header equals another only when all four fields match; the fields are compared in
        // declaration order and the first difference returns false.
        if (audioFormat != wavHeader.audioFormat) {
            return false;
        }
        if (channelsCount != wavHeader.channelsCount) {
            return false;
        }
        if (sampleRate != wavHeader.sampleRate) {
            return false;
        }
        if (bitsPerSample != wavHeader.bitsPerSample) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with 31 as ((audioFormat·31 + channelsCount)·31 + sampleRate)·31 +
        // bitsPerSample. For 1, 2, 44100, 16 this gives (33·31 + 44100)·31 + 16 = 1398829. Large
        // values wrap silently.
        return Short.hashCode(this.bitsPerSample) + ((((Short.hashCode(this.channelsCount) + (Short.hashCode(this.audioFormat) * 31)) * 31) + this.sampleRate) * 31);
    }

    @Override
    public final String toString() {
        // Produces e.g. WavHeader(audioFormat=1, channelsCount=2, sampleRate=44100,
        // bitsPerSample=16).
        StringBuilder sb = new StringBuilder("WavHeader(audioFormat=");
        sb.append(this.audioFormat);
        sb.append(", channelsCount=");
        sb.append(this.channelsCount);
        sb.append(", sampleRate=");
        sb.append(this.sampleRate);
        sb.append(", bitsPerSample=");
        sb.append(this.bitsPerSample);
        sb.append(")");
        return sb.toString();
    }
}
