package zj;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.util.SecretBytes;

/**
 * Stand-in for Tink's secret key bytes under a shrunk name, as CompositeDispatcher's primitive constructor reads
 * them (toByteArray with no access token): it hands on to tink-android's SecretBytes.
 */
public final class KeyMaterial {
    private final SecretBytes secret;

    public KeyMaterial(SecretBytes secret) {
        this.secret = secret;
    }

    public byte[] toByteArray() {
        return secret.toByteArray(InsecureSecretKeyAccess.get());
    }
}
