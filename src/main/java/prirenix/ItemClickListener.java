/*
 * Click handler for an AutoCutAdapter row that forwards the row's track to one of the adapter's
 * two callbacks: firstSource for type 0, secondSource for any other type.
 */
package prirenix;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final AutoCutAdapter adapter;
    public final PrireNixTrackState track;

    public ItemClickListener(AutoCutAdapter autoCutAdapter, PrireNixTrackState prireNixTrackState, int type) {
        this.type = type;
        this.adapter = autoCutAdapter;
        this.track = prireNixTrackState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both sources are cast to Function1 at click time, so a value that is not a function
        // fails with ClassCastException only when the row is clicked.
        switch (this.type) {
            case 0:
                ((Function1) this.adapter.firstSource).invoke(this.track);
                return;
            default:
                ((Function1) this.adapter.secondSource).invoke(this.track);
                return;
        }
    }
}
