package app.crypto.legacy;

import com.google.crypto.tink.aead.AesCtrHmacAeadParameters;

/**
 * Stand-in for Tink's AES-CTR-HMAC AEAD parameters as the copy that CompositeDispatcher's primitive constructor
 * reads them (fields, not Tink's getters), taken from tink-android's own parameters: the IV size, the tag size
 * and the HMAC hash's name (SHA256 and so on).
 */
public final class HmacParams {
    public final int ivSize;
    public final int tagSize;
    public final String hashName;

    public HmacParams(AesCtrHmacAeadParameters parameters) {
        this.ivSize = parameters.getIvSizeBytes();
        this.tagSize = parameters.getTagSizeBytes();
        this.hashName = parameters.getHashType().toString();
    }
}
