/*
 * ImportState carrying one progress value. Equality and hashing use only that value, so
 * InProgress(40) equals any other InProgress(40), and toString yields InProgress(progress=40).
 */
package app.handlers;

import util.HashCombiner;

public final class InProgress extends ImportState {
    public final int progress;

    public InProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InProgress)) {
            return false;
        }
        if (this.progress == ((InProgress) obj).progress) {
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
        return HashCombiner.wrapInt(this.progress, "InProgress(progress=", ")");
    }
}
