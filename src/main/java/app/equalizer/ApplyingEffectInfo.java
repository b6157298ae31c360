/*
 * An immutable value that pairs whether an effect is being applied with a position, with equality
 * over both fields.
 */
package app.equalizer;

public final class ApplyingEffectInfo {
    public final int atPosition;
    public final boolean isApplying;

    public ApplyingEffectInfo(boolean isApplying, int atPosition) {
        this.isApplying = isApplying;
        this.atPosition = atPosition;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise the other object must be an
        // ApplyingEffectInfo with matching fields.
        if (this != obj) {
            return obj instanceof ApplyingEffectInfo && this.isApplying == ((ApplyingEffectInfo) obj).isApplying && this.atPosition == ((ApplyingEffectInfo) obj).atPosition;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, (true, 2) hashes to 1231 * 31 + 2 = 38163, since Boolean.hashCode(true) is
        // 1231.
        return (Boolean.hashCode(this.isApplying) * 31) + Integer.hashCode(this.atPosition);
    }

    @Override
    public String toString() {
        boolean isApplying = this.isApplying;
        int atPosition = this.atPosition;
        return "ApplyingEffectInfo(isApplying=" + isApplying + ", atPosition=" + atPosition + ")";
    }
}
