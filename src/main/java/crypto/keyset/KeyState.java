/*
 * Named key states compared by identity; the three constants all use kind 0, so their toString
 * yields their label.
 */
package crypto.keyset;

public final class KeyState {
    public static final KeyState ENABLED = new KeyState("ENABLED", 0);
    public static final KeyState DISABLED = new KeyState("DISABLED", 0);
    public static final KeyState DESTROYED = new KeyState("DESTROYED", 0);
    public final int kind;
    public final Object label;

    public KeyState(Object label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Throws ClassCastException for a kind 0 state built with a label that is not a
                // String.
                return (String) this.label;
            default:
                return super.toString();
        }
    }
}
