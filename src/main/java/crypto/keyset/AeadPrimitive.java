/*
 * Encrypts and decrypts byte arrays bound to associated data; only encrypt declares
 * GeneralSecurityException.
 */
package crypto.keyset;

import java.security.GeneralSecurityException;

public interface AeadPrimitive {
    byte[] decrypt(byte[] input, byte[] associatedData);

    byte[] encrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException;
}
