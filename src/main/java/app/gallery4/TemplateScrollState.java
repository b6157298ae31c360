/*
 * An immutable pair of a pager position and a duration, posted by
 * GalleryPagerViewModel.updateScrollTarget, with equality by value.
 */
package app.gallery4;

public final class TemplateScrollState {
    public final int position;
    public final long duration;

    public TemplateScrollState(int position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateScrollState)) {
            return false;
        }
        TemplateScrollState templateScrollState = (TemplateScrollState) obj;
        // Both fields must match, so states with the same position but different durations are
        // unequal.
        return this.position == templateScrollState.position && this.duration == templateScrollState.duration;
    }

    @Override
    public final int hashCode() {
        // 31 times the position hash plus the duration hash, consistent with equals.
        return Long.hashCode(this.duration) + (Integer.hashCode(this.position) * 31);
    }

    @Override
    public final String toString() {
        return "TemplateScrollState(position=" + this.position + ", duration=" + this.duration + ")";
    }
}
