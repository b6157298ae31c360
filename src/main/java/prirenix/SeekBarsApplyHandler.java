/*
 * Handler that reads both volume seek bars of the panel and sends their current values to the view
 * model's updateVolumes. Type 0 passes false as the last argument, and any other type passes true.
 */
package prirenix;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.ui.binding2.PreviewControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekBarsApplyHandler implements Function1 {
    public final int type;
    public final PrireNixFragment fragment;
    public final PreviewControls controls;

    public SeekBarsApplyHandler(PrireNixFragment prireNixFragment, PreviewControls previewControls, int type) {
        this.type = type;
        this.fragment = prireNixFragment;
        this.controls = previewControls;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        PreviewControls previewControls = this.controls;
        PrireNixFragment prireNixFragment = this.fragment;
        View view = (View) obj;
        switch (type) {
            case 0:
                view.getClass();
                // Seek bar f goes first and e second, matching the state collector, which fills
                // them with the original and the added volume. The View argument is only
                // null-checked.
                prireNixFragment.getViewModel().updateVolumes(((AppCompatSeekBar) previewControls.f).getProgress(), ((AppCompatSeekBar) previewControls.e).getProgress(), false);
                return Unit.INSTANCE;
            default:
                view.getClass();
                prireNixFragment.getViewModel().updateVolumes(((AppCompatSeekBar) previewControls.f).getProgress(), ((AppCompatSeekBar) previewControls.e).getProgress(), true);
                return Unit.INSTANCE;
        }
    }
}
