/*
 * EditorState carrying one progress value. Equality and hashing use only that value, so
 * ExportVideo(40) equals any other ExportVideo(40), and toString yields ExportVideo(progress=40).
 */
package app.handlers;

import util.HashCombiner;

public final class ExportVideo extends EditorState {
    public final int progress;

    public ExportVideo(int progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExportVideo)) {
            return false;
        }
        if (this.progress == ((ExportVideo) obj).progress) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.progress);
    }

    @Override
    public final String toString() {
        return HashCombiner.wrapInt(this.progress, "ExportVideo(progress=", ")");
    }
}
