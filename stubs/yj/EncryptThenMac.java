package yj;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.subtle.EncryptThenAuthenticate;
import com.google.crypto.tink.subtle.IndCpaCipher;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * Stand-in for Tink's encrypt-then-MAC AEAD with an output prefix under a shrunk name: the ciphertext and tag
 * come from tink-android's EncryptThenAuthenticate, and the key's output prefix goes in front of them (and must
 * lead what is decrypted).
 */
public final class EncryptThenMac implements Aead {
    private final EncryptThenAuthenticate aead;
    private final byte[] prefix;

    public EncryptThenMac(IndCpaCipher cipher, Mac mac, int tagSize, byte[] prefix) {
        this.aead = new EncryptThenAuthenticate(cipher, mac, tagSize);
        this.prefix = prefix;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] body = aead.encrypt(plaintext, associatedData);
        byte[] out = Arrays.copyOf(prefix, prefix.length + body.length);
        System.arraycopy(body, 0, out, prefix.length, body.length);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (ciphertext.length < prefix.length
                || !Arrays.equals(Arrays.copyOf(ciphertext, prefix.length), prefix)) {
            throw new GeneralSecurityException("Decryption failed (OutputPrefix mismatch).");
        }
        return aead.decrypt(Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length), associatedData);
    }
}
