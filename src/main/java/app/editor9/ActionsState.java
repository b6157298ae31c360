/*
 * Immutable snapshot of the text-style controls: alignment, background fill, typeface and color
 * indexes, and whether styling is on. Equality, hashing and the printed form all cover the same
 * five fields, so snapshots built from the same values compare equal and hash alike.
 */
package app.editor9;

import app.stories.TextAlignment;
import util.HashCombiner;
import util.HashUtil;

public final class ActionsState {
    public final TextAlignment alignment;
    public final boolean fillBackground;
    public final int selectedTypefaceIndex;
    public final int selectedColorIndex;
    public final boolean styleEnabled;

    public ActionsState(TextAlignment textAlignment, boolean fillBackground, int selectedTypefaceIndex, int selectedColorIndex, boolean styleEnabled) {
        // Calling getClass() throws NullPointerException for a null alignment, so alignment is
        // never null afterwards; the other fields are primitives.
        textAlignment.getClass();
        this.alignment = textAlignment;
        this.fillBackground = fillBackground;
        this.selectedTypefaceIndex = selectedTypefaceIndex;
        this.selectedColorIndex = selectedColorIndex;
        this.styleEnabled = styleEnabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ActionsState)) {
            return false;
        }
        ActionsState actions = (ActionsState) object;
        // Alignment is compared by reference rather than equals(), so only the very same alignment
        // object matches.
        if (this.alignment != actions.alignment) {
            return false;
        }
        if (this.fillBackground != actions.fillBackground) {
            return false;
        }
        if (this.selectedTypefaceIndex != actions.selectedTypefaceIndex) {
            return false;
        }
        if (this.selectedColorIndex != actions.selectedColorIndex) {
            return false;
        }
        return this.styleEnabled == actions.styleEnabled;
    }

    @Override
    public int hashCode() {
        // The hash is built in the same field order as equals, seeded with the alignment's hash
        // times 31; the HashUtil helpers fold in each following field, and styleEnabled's Boolean
        // hash is added last.
        int withBackground = HashUtil.hashBoolean(this.alignment.hashCode() * 31, 31, this.fillBackground);
        int withTypeface = HashUtil.hashInt(this.selectedTypefaceIndex, withBackground, 31);
        int withColor = HashUtil.hashInt(this.selectedColorIndex, withTypeface, 31);
        return Boolean.hashCode(this.styleEnabled) + withColor;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ActionsState(alignment=");
        sb.append(this.alignment);
        sb.append(", fillBackground=");
        sb.append(this.fillBackground);
        sb.append(", selectedTypefaceIndex=");
        HashUtil.appendInts(sb, this.selectedTypefaceIndex, ", selectedColorIndex=", this.selectedColorIndex, ", styleEnabled=");
        return HashCombiner.appendBooleanAndClose(sb, this.styleEnabled, ")");
    }
}
