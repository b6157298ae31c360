/*
 * Value pair of a camera facing code and a flag for whether the change came from the user.
 */
package camera;

public final class FacingState {
    public final int facing;
    public final boolean fromUser;
    public FacingState(int facing, boolean fromUser) {
        this.facing = facing;
        this.fromUser = fromUser;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal only when both facing and fromUser match.
        if (this != o) {
            if (o instanceof FacingState) {
                FacingState other = (FacingState) o;
                if (facing == other.facing && fromUser == other.fromUser) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // facing is an int (the facing enum's code), hashed as hash * 31 + Boolean.hashCode(fromUser).
        int hash = Integer.hashCode(facing) * 31;
        return Boolean.hashCode(fromUser) + hash;
    }

    @Override
    public final String toString() {
        // The facing int is printed through Outlined.facingName instead of as a raw number.
        return "FacingState(facing=" + kotlin.collections.Outlined.facingName(facing) + ", fromUser=" + fromUser + ")";
    }
}
