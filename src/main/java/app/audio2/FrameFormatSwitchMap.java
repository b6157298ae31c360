/*
 * Builds a table that maps each AudioFrameCleaner ordinal to a switch case label: ordinals 0, 1
 * and 2 map to 1, 2 and 3, and any further slot stays 0.
 */
package app.audio2;

import enums.EntryList;

/** Switch mapping over {@link AudioFrameCleaner} ordinals. */
public abstract class FrameFormatSwitchMap {
    public static final int[] $SwitchMap$app$audio2$AudioFrameCleaner;

    static {
        int[] mapping = new int[AudioFrameCleaner.values().length];
        try {
            EntryList entries = AudioFrameCleaner.entries;
            // Each slot has its own NoSuchFieldError guard, so one failure leaves only that slot
            // at 0.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EntryList entries = AudioFrameCleaner.entries;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            EntryList entries = AudioFrameCleaner.entries;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$audio2$AudioFrameCleaner = mapping;
    }
}
