/*
 * Wraps one keyset key with its id, primary and fallback flags, and its protobuf status mapped
 * onto a KeyState.
 */
package crypto.keyset;

import app.firebase.Assertions;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.proto.KeyStatusType;

public final class KeysetEntry {
    public static final Assertions DEFAULT_LOCK = new Assertions(6);
    public final Assertions accessLock;
    public final Key key;
    public final boolean isFallback;
    public final boolean isPrimary;
    public final int keyId;
    public final KeyState keyStatus;
    public final KeyStatusType status;

    public KeysetEntry(Key key, KeyStatusType status, int keyId, boolean isPrimary, boolean isFallback) {
        this.key = key;
        this.status = status;
        // Relies on KeyStatusType declaration order: ordinal 1 gives ENABLED, 3 gives DESTROYED,
        // and any other, such as 0 or 2, gives DISABLED.
        int ordinal = status.ordinal();
        this.keyStatus = ordinal != 1 ? ordinal != 3 ? KeyState.DISABLED : KeyState.DESTROYED : KeyState.ENABLED;
        this.keyId = keyId;
        this.isPrimary = isPrimary;
        this.isFallback = isFallback;
        this.accessLock = DEFAULT_LOCK;
    }

    public final Key getKey() {
        // Throws NullPointerException if accessLock is null; the constructor sets it to the shared
        // DEFAULT_LOCK.
        this.accessLock.getClass();
        return this.key;
    }
}
