/*
 * Comparators chosen by kind. Kind 1 orders effects by their local flag, with local effects first;
 * every other kind orders object effects by creation timestamp, oldest first. Each kind casts its
 * arguments, so sorting a list of the wrong type throws ClassCastException.
 */
package app.editor6;

import com.fenriro.sdk.veui.data.session.SerializableObjectEffect;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class EffectComparator implements Comparator {
    public final int kind;

    public EffectComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((SerializableObjectEffect) o1).getCreationTimestampMs(), ((SerializableObjectEffect) o2).getCreationTimestampMs());
            // Example: o1 local and o2 not gives compareValues(false, true), which is negative, so
            // o1 sorts before o2.
            case 1:
                // Reversed order: the second argument is compared first
                return ComparisonsKt.compareValues(((com.fenriro.sdk.core.effects.Effect) o2).isLocal(), ((com.fenriro.sdk.core.effects.Effect) o1).isLocal());
            default:
                return ComparisonsKt.compareValues(((SerializableObjectEffect) o1).getCreationTimestampMs(), ((SerializableObjectEffect) o2).getCreationTimestampMs());
        }
    }
}
