/*
 * Orders SerializableObjectEffect items by creation timestamp, oldest first; an element of any
 * other type throws ClassCastException.
 */
package app.editor7;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import com.fenriro.sdk.veui.data.session.SerializableObjectEffect;

public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        // For example, timestamps 100 and 250 compare negative, so the item created at 100 sorts
        // first.
        return ComparisonsKt.compareValues(Long.valueOf(((SerializableObjectEffect)t).getCreationTimestampMs()), Long.valueOf(((SerializableObjectEffect)t2).getCreationTimestampMs()));
    }
}
