/*
 * Comparator whose ordering is chosen by kind. Kind 0 orders views by their board effect's
 * creation time, kind 1 orders URIs by the date MediaFileNameHelper parses from them, and any
 * other kind orders objects by a selector's Comparable result in descending order.
 */
package app.editor;

import android.net.Uri;
import android.view.View;

import effects3.ObjectEffect;
import app.audio2.MediaFileNameHelper;

import com.fenriro.sdk.veui.ui.widget.BoardView;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class MultiComparator implements Comparator {
    public final int kind;
    /**
     * Must match kind: a BoardView for 0, a MediaFileNameHelper for 1, a ValueLambda otherwise, or
     * compare throws ClassCastException.
     */
    public final Object target;

    public MultiComparator(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                View view = (View) o1;
                BoardView boardView = (BoardView) this.target;
                boardView.getClass();
                ObjectEffect effect = BoardView.effectOf(view);
                Long valueOf = effect != null ? Long.valueOf(effect.getCreationTimestampMs()) : null;
                ObjectEffect effect2 = BoardView.effectOf((View) o2);
                // compareValues treats null as smallest, so views without an effect sort before
                // all effect views.
                return ComparisonsKt.compareValues(valueOf, effect2 != null ? Long.valueOf(effect2.getCreationTimestampMs()) : null);
            case 1:
                Uri uri = (Uri) o1;
                MediaFileNameHelper mediaFileNameHelper = (MediaFileNameHelper) this.target;
                return ComparisonsKt.compareValues(MediaFileNameHelper.parseDateFromUri(mediaFileNameHelper, uri), MediaFileNameHelper.parseDateFromUri(mediaFileNameHelper, (Uri) o2));
            default:
                app.time.ValueLambda selector = (app.time.ValueLambda) this.target;
                // The arguments are swapped, giving descending order. For example, selector values
                // 3 for o1 and 7 for o2 give a positive result, so the 7 sorts first.
                return ComparisonsKt.compareValues((Comparable) selector.invoke(o2), (Comparable) selector.invoke(o1));
        }
    }
}
