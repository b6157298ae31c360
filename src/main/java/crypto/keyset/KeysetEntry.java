package crypto.keyset;

import app.firebase.Assertions;
import i2.f_2;
import xj.y0_2;

public final class KeysetEntry {
    public static final Assertions DEFAULT_LOCK = new Assertions(6);
    public final Assertions accessLock;
    public final f_2 key;
    public final boolean isFallback;
    public final boolean isPrimary;
    public final int keyId;
    public final KeyState keyStatus;
    public final y0_2 status;

    public KeysetEntry(f_2 key, y0_2 status, int keyId, boolean isPrimary, boolean isFallback) {
        this.key = key;
        this.status = status;
        // Ordinal 1 maps to ENABLED, 3 to DESTROYED, and every other ordinal to DISABLED.
        int ordinal = status.ordinal();
        this.keyStatus = ordinal != 1 ? ordinal != 3 ? KeyState.DISABLED : KeyState.DESTROYED : KeyState.ENABLED;
        this.keyId = keyId;
        this.isPrimary = isPrimary;
        this.isFallback = isFallback;
        // Every entry shares the single static lock instance.
        this.accessLock = DEFAULT_LOCK;
    }

    public final f_2 getKey() {
        this.accessLock.getClass();
        return this.key;
    }
}
