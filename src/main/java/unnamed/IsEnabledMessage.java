/*
 * Immutable message carrying one nullable enabled flag, with equality, hash and text form based
 * only on that field; it is the reply payload for the isEnabled query.
 */
package unnamed;

import app.decoder.EditorUtils;

import kotlin.collections.CollectionsKt;

public final class IsEnabledMessage {
    public final Boolean enabled;

    public IsEnabledMessage(Boolean bool) {
        this.enabled = bool;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof IsEnabledMessage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        return EditorUtils.deepEquals(CollectionsKt.listOf(this.enabled),
                CollectionsKt.listOf(((IsEnabledMessage) object).enabled));
    }

    @Override
    public final int hashCode() {
        // List.hashCode counts a null element as 0, so a null flag still hashes, and equal flags
        // give equal hashes.
        return CollectionsKt.listOf(this.enabled).hashCode();
    }

    @Override
    public final String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }
}
