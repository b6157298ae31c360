package app.common;

/**
 * The values of an enum that the shrinker turned into plain ints (each constant is its ordinal plus
 * one, 0 standing for null), as switch-map tables size themselves by them (EnumSwitchMaps).
 */
public final class EnumSupport {

    private EnumSupport() {
    }

    /**
     * All values of an int enum of count constants, in declaration order: 1 to count.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
