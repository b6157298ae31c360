package text;

import media.GarneRexCompanion;

public abstract class CharPairs {
    public static final GarneRexCompanion registry = new GarneRexCompanion();

    // Combines two consecutive 7-bit chars into one value.
    public static final int charPairAt(int pos, String $this$charPairAt) {
        // Needs pos + 1 < length; 'a' then 'b' gives 97*128 + 98 = 12514.
        return ($this$charPairAt.charAt(pos) << 7) + $this$charPairAt.charAt(pos + 1);
    }
}
