package yj;

import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.subtle.PrfHmacJce;

import java.security.GeneralSecurityException;
import java.security.Key;

/**
 * Stand-in for Tink's HMAC pseudo-random function under a shrunk name (algorithm such as HMACSHA256, and the
 * key): it hands each call on to tink-android's PrfHmacJce, made on first use.
 */
public final class HmacFunction implements Prf {
    private final String algorithm;
    private final Key key;
    private PrfHmacJce prf;

    public HmacFunction(String algorithm, Key key) {
        this.algorithm = algorithm;
        this.key = key;
    }

    @Override
    public synchronized byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException {
        if (prf == null) {
            prf = new PrfHmacJce(algorithm, key);
        }
        return prf.compute(input, outputLength);
    }
}
