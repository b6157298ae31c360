package app.tasks;

import android.util.Size;

import app.gallery3.Draft;

import com.fenriro.sdk.core.effects.Effect;
import com.fenriro.sdk.veui.data.session.SerializableObjectEffect;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator chosen by kind:
 * - 5 orders object effects by creation time, oldest first;
 * - 13 and 23 order drafts by creation time, newest first;
 * - 14 orders sizes by area, smallest first;
 * - any other kind orders effects by title.
 */
public final class AreaComparator implements Comparator {
    public final int kind;

    public AreaComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 5:
                return ComparisonsKt.compareValues(((SerializableObjectEffect) first).getCreationTimestampMs(),
                        ((SerializableObjectEffect) second).getCreationTimestampMs());
            case 13:
            case 23:
                // The arguments are swapped, so the newest draft comes first.
                return ComparisonsKt.compareValues(((Draft) second).getCreationTimestampMs(),
                        ((Draft) first).getCreationTimestampMs());
            case 14:
                Size size = (Size) first;
                Size size2 = (Size) second;
                return Long.compare((long) size.getWidth() * size.getHeight(), (long) size2.getWidth() * size2.getHeight());
            default:
                return ComparisonsKt.compareValues(((Effect) first).getTitle(), ((Effect) second).getTitle());
        }
    }
}
