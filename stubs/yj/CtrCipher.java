package yj;

import com.google.crypto.tink.subtle.AesCtrJceCipher;
import com.google.crypto.tink.subtle.IndCpaCipher;

import java.security.GeneralSecurityException;

/**
 * Stand-in for Tink's AES-CTR cipher under a shrunk name, in the argument order CompositeDispatcher's primitive
 * constructor passes (IV size, key): it hands each call on to tink-android's AesCtrJceCipher, made on first use.
 * COMPATIBILITY is that cipher's FIPS compatibility, which the constructor reads first.
 */
public final class CtrCipher implements IndCpaCipher {
    public static final Object COMPATIBILITY = AesCtrJceCipher.FIPS;

    private final int ivSize;
    private final byte[] key;
    private AesCtrJceCipher cipher;

    public CtrCipher(int ivSize, byte[] key) {
        this.ivSize = ivSize;
        this.key = key;
    }

    private synchronized AesCtrJceCipher cipher() throws GeneralSecurityException {
        if (cipher == null) {
            cipher = new AesCtrJceCipher(key, ivSize);
        }
        return cipher;
    }

    @Override
    public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        return cipher().encrypt(plaintext);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
        return cipher().decrypt(ciphertext);
    }
}
