/*
 * Punycode helpers: the "xn--" ACE prefix as UTF-8 bytes, bias adaptation between encoded deltas,
 * and mapping a digit to its basic code point.
 */
package text;

import okio.ByteString;

public abstract class Punycode {
    public static final ByteString acePrefix;

    static {
        ByteString.Companion companion = ByteString.Companion;
        acePrefix = companion.encodeUtf8("xn--");
    }

    // Bias adaptation between encoded deltas.
    public static int adapt(int delta, int numPoints, boolean firstTime) {
        int delta2 = firstTime ? delta / 700 : delta / 2;
        int delta3 = delta2 + (delta2 / numPoints);
        int k = 0;
        while (delta3 > 455) {
            delta3 /= 35;
            k += 36;
        }
        return ((delta3 * 36) / (delta3 + 38)) + k;
    }


    public static int digitToBasic(int digit) {
        // Digits 0–25 become 'a'–'z' via +97; 26–35 become '0'–'9' via +22, so 26 gives 48; 36 and
        // above throw.
        if (digit < 26) {
            return digit + 97;
        }
        if (digit >= 36) {
            throw new IllegalStateException("unexpected digit: " + digit);
        }
        return digit + 22;
    }
}
