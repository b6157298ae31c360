/*
 * Immutable request message carrying one nullable enable flag, with equality, hash and text form
 * based only on that field; the toggle handler reads it to switch keep-screen-on.
 */
package unnamed;

import app.decoder.EditorUtils;

import kotlin.collections.CollectionsKt;

public final class ToggleMessage {
    public final Boolean enable;

    public ToggleMessage(Boolean bool) {
        this.enable = bool;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ToggleMessage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        return EditorUtils.deepEquals(CollectionsKt.listOf(this.enable),
                CollectionsKt.listOf(((ToggleMessage) object).enable));
    }

    @Override
    public final int hashCode() {
        // List.hashCode counts a null element as 0, so a null flag still hashes, and equal flags
        // give equal hashes.
        return CollectionsKt.listOf(this.enable).hashCode();
    }

    @Override
    public final String toString() {
        return "ToggleMessage(enable=" + this.enable + ")";
    }
}
