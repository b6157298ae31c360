/*
 * Shared pieces for effect lists: one diff callback, and a wrapper that pairs each
 * EffectsConstants entry with whether it is the selected one.
 */
package app.editor.ui;

import java.util.ArrayList;

import app.editor3.ItemDiffCallback;
import kotlin.collections.CollectionsKt;
import app.gallery3.CheckableData;

public abstract class EffectListUtils {
    public static final ItemDiffCallback diffCallback = new ItemDiffCallback(11);

    public static final ArrayList markSelected(ArrayList arrayList, EffectsConstants selected) {
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (EffectsConstants item : (ArrayList<EffectsConstants>) arrayList) {
            // Compared by identity, so only the very same constant is checked; every other entry
            // gets false.
            result.add(new CheckableData(item, item == selected));
        }
        return result;
    }
}
