/*
 * Converts seconds to int milliseconds, truncating toward zero: 2.5 gives 2500.
 */
package app.prirenix;

public final class TimeUtils {

    public static int toMillis(double seconds) {
        return (int) (seconds * 1000);
    }
}
