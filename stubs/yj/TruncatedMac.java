package yj;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.subtle.PrfMac;

import java.security.GeneralSecurityException;

/**
 * Stand-in for Tink's MAC over a pseudo-random function, truncated to tagSize bytes, under a shrunk name: it
 * hands each call on to tink-android's PrfMac, made on first use.
 */
public final class TruncatedMac implements Mac {
    private final Prf prf;
    private final int tagSize;
    private PrfMac mac;

    public TruncatedMac(Prf prf, int tagSize) {
        this.prf = prf;
        this.tagSize = tagSize;
    }

    private synchronized PrfMac mac() throws GeneralSecurityException {
        if (mac == null) {
            mac = new PrfMac(prf, tagSize);
        }
        return mac;
    }

    @Override
    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        return mac().computeMac(data);
    }

    @Override
    public void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
        mac().verifyMac(mac, data);
    }
}
