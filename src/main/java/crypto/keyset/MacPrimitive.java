/*
 * Computes and verifies MACs over input with associated data; both calls may throw
 * GeneralSecurityException.
 */
package crypto.keyset;

import java.security.GeneralSecurityException;

public interface MacPrimitive {

    byte[] computeMac(byte[] input, byte[] associatedData) throws GeneralSecurityException;

    byte[] verifyMac(byte[] input, byte[] associatedData) throws GeneralSecurityException;
}
