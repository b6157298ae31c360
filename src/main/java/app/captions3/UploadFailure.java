/*
 * A failed upload that records whether it may be retried.
 */
package app.captions3;

public final class UploadFailure extends UploadState {
    public final boolean retryable;

    public UploadFailure(final boolean retryable) {
        this.retryable = retryable;
    }

    @Override
    public final boolean equals(final Object o) {
        // Two failures are equal when both are retryable or both are not, and hashCode matches
        // that.
        return this == o || (o instanceof UploadFailure && this.retryable == ((UploadFailure) o).retryable);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.retryable);
    }

    @Override
    public final String toString() {
        return "UploadState.Failure";
    }
}
