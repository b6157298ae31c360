/*
 * Mutable holder pairing a fixed Availability owner with a ready flag and a callback that starts
 * null.
 */
package crypto.keyset;

public final class KeyHandleState {
    public Callback callback = null;
    public final Availability owner;
    public boolean ready;

    public KeyHandleState(Availability availability) {
        this.owner = availability;
    }
}
