/*
 * Track list result marking a load under way; isRetry tells a retried load from a first one, and
 * equality and hashing use only that flag.
 */
package app.browser;

public final class InProgress extends TrackListResult {
    public final boolean isRetry;

    public InProgress(boolean isRetry) {
        this.isRetry = isRetry;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InProgress)) {
            return false;
        }
        InProgress inProgress = (InProgress) other;
        return this.isRetry == inProgress.isRetry;
    }

    @Override
    public final int hashCode() {
        // Equal flags give equal hashes, matching equals.
        return Boolean.hashCode(this.isRetry);
    }

    @Override
    public final String toString() {
        return "InProgress(isRetry=" + this.isRetry + ")";
    }
}
