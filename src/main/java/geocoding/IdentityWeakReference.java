/*
 * Weak reference used as a map key that compares by object identity, not equals, so two distinct
 * but equal objects get separate entries.
 */
package geocoding;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class IdentityWeakReference extends WeakReference {
    /**
     * Captured at construction so the hash stays the same after the referent is collected and the
     * key can still be found.
     */
    public final int identityHash;

    public IdentityWeakReference(Object referent, ReferenceQueue referenceQueue) {
        super(referent, referenceQueue);
        referent.getClass();
        this.identityHash = System.identityHashCode(referent);
    }

    // Two references are equal when they point at the very same live object.
    @Override
    public final boolean equals(Object obj) {
        Object current = super.get();
        if (current != null) {
            return (obj instanceof IdentityWeakReference) && ((IdentityWeakReference) obj).get() == current;
        }
        // Once the referent is cleared, a reference equals only itself.
        return obj == this;
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }
}
