package app.crypto.legacy;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.aead.AesCtrHmacAeadKey;
import com.google.crypto.tink.util.Bytes;

import zj.KeyMaterial;

/**
 * Stand-in for Tink's AES-CTR-HMAC AEAD key as the copy that CompositeDispatcher's primitive constructor reads it
 * (fields, not Tink's getters), over tink-android's own key: the AES and HMAC key bytes, the parameters and the
 * output prefix. Nothing in the project creates one or CompositeDispatcher's primitive-constructor role.
 */
public final class HmacKeyParams extends Key {
    public final AesCtrHmacAeadKey key;
    public final KeyPart cipherKey;
    public final KeyPart macKey;
    public final HmacParams parameters;
    public final Bytes outputPrefix;

    public HmacKeyParams(AesCtrHmacAeadKey key) {
        this.key = key;
        this.cipherKey = new KeyPart(new KeyMaterial(key.getAesKeyBytes()));
        this.macKey = new KeyPart(new KeyMaterial(key.getHmacKeyBytes()));
        this.parameters = new HmacParams(key.getParameters());
        this.outputPrefix = key.getOutputPrefix();
    }

    @Override
    public Parameters getParameters() {
        return key.getParameters();
    }

    @Override
    public Integer getIdRequirementOrNull() {
        return key.getIdRequirementOrNull();
    }

    @Override
    public boolean equalsKey(Key other) {
        return other instanceof HmacKeyParams && key.equalsKey(((HmacKeyParams) other).key);
    }

    /** One of the key's secrets, held as data. */
    public static final class KeyPart {
        public final Object data;

        public KeyPart(Object data) {
            this.data = data;
        }
    }
}
