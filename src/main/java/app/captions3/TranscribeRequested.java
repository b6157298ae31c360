/*
 * A transcription request state carrying whether it was forced; equality and hash code depend on
 * that flag alone.
 */
package app.captions3;

public final class TranscribeRequested extends TranscribeState2 {
    public final boolean forced;

    public TranscribeRequested(final boolean forced) {
        this.forced = forced;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof TranscribeRequested && this.forced == ((TranscribeRequested) o).forced);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.forced);
    }

    @Override
    public final String toString() {
        // The flag is left out, so forced and unforced requests print alike.
        return "TranscribeState.Requested";
    }
}
