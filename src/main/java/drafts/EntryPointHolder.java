package drafts;

import java.util.List;

/**
 * Pairs a list index with its entry-point list. The list must not be null. The index is not
 * checked against the list's size.
 */
public final class EntryPointHolder {

    public final int index;
    public final List items;

    public EntryPointHolder(int listIndex, List entryPoints) {
        entryPoints.getClass();
        this.index = listIndex;
        this.items = entryPoints;
    }

    /** The index, for Kotlin's destructuring. */
    public final int component1() {
        return this.index;
    }

    /** The entry points, for Kotlin's destructuring. */
    public final List component2() {
        return this.items;
    }

}
