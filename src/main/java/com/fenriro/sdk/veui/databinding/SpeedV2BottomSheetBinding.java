package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import app.ui.binding.HeaderBinding;
import binding.LayoutBinding;

/**
 * The speed sheet (speed_v2_bottom_sheet): a the sheet, b its header, c the touch area above it,
 * d the speed steps' seek bar, e the speed label.
 */
public final class SpeedV2BottomSheetBinding implements LayoutBinding {
    public final CustomFrameLayout a;
    public final HeaderBinding b;
    public final View c;
    public final AppCompatSeekBar d;
    public final TextView e;

    public SpeedV2BottomSheetBinding(final CustomFrameLayout a, final HeaderBinding b, final View c,
                                     final AppCompatSeekBar d, final TextView e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    /** The speed steps' seek bar (d), under the name SeekBarListener kind 5 reads it by. */
    public AppCompatSeekBar getSeekBar() {
        return d;
    }

    public static SpeedV2BottomSheetBinding bind(final View view) {
        int missingId = R.id.sheetRoot;
        final CustomFrameLayout sheet = (CustomFrameLayout) AppHelpers.findChildViewById(R.id.sheetRoot, view);
        if (sheet != null) {
            final HeaderBinding header = SheetHeaders.bind(view);
            if (header != null) {
                missingId = R.id.touchArea;
                final View touchArea = AppHelpers.findChildViewById(R.id.touchArea, view);
                if (touchArea != null) {
                    missingId = R.id.speedSeekBar;
                    final AppCompatSeekBar seekBar = (AppCompatSeekBar) AppHelpers.findChildViewById(R.id.speedSeekBar, view);
                    if (seekBar != null) {
                        missingId = R.id.speedLabel;
                        final TextView label = (TextView) AppHelpers.findChildViewById(R.id.speedLabel, view);
                        if (label != null) {
                            return new SpeedV2BottomSheetBinding(sheet, header, touchArea, seekBar, label);
                        }
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
