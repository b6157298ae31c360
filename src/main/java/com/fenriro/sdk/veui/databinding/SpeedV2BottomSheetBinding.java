/*
 * Collects the speed sheet's views from an inflated layout into final fields. bind walks a fixed
 * chain of lookups under the given root: the sheet root, the header bar (through
 * SheetHeaders.bind), the touch area, the seek bar and the label. Each step records the id it is
 * about to search for. The first lookup that comes back null ends the chain, and the recorded id's
 * resource name goes to ErrorReporter.fail before bind returns null. Only a chain where every
 * lookup succeeds reaches the constructor. getSeekBar returns the same seek bar as speedSeekBar.
 */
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
 * The speed sheet (speed_v2_bottom_sheet): sheetRoot the sheet, header its header, touchArea the touch area above it,
 * speedSeekBar the speed steps' seek bar, speedLabel the speed label.
 */
public final class SpeedV2BottomSheetBinding implements LayoutBinding {
    public final CustomFrameLayout sheetRoot;
    public final HeaderBinding header;
    public final View touchArea;
    public final AppCompatSeekBar speedSeekBar;
    public final TextView speedLabel;

    /**
     * Stores the views as given, with no checks; bind only calls it once every lookup has returned
     * a view.
     */
    public SpeedV2BottomSheetBinding(final CustomFrameLayout sheetRoot, final HeaderBinding header, final View touchArea,
                                     final AppCompatSeekBar speedSeekBar, final TextView speedLabel) {
        this.sheetRoot = sheetRoot;
        this.header = header;
        this.touchArea = touchArea;
        this.speedSeekBar = speedSeekBar;
        this.speedLabel = speedLabel;
    }

    /** The speed steps' seek bar (speedSeekBar), under the name SeekBarListener kind 5 reads it by. */
    public AppCompatSeekBar getSeekBar() {
        return speedSeekBar;
    }

    public static SpeedV2BottomSheetBinding bind(final View view) {
        // missingId always holds the id of the lookup in progress. If the seek bar is absent, for
        // example, it was set at the seek bar step, so the failure message names speedSeekBar's
        // resource.
        int missingId = R.id.sheetRoot;
        final CustomFrameLayout sheet = (CustomFrameLayout) AppHelpers.findChildViewById(R.id.sheetRoot, view);
        if (sheet != null) {
            // SheetHeaders searches the same root for the header bar, then searches inside that
            // bar for its cancel, confirm and title views. A null here means one of those was
            // absent.
            final HeaderBinding header = SheetHeaders.bind(view);
            if (header != null) {
                missingId = R.id.touchArea;
                final View touchArea = AppHelpers.findChildViewById(R.id.touchArea, view);
                if (touchArea != null) {
                    missingId = R.id.speedSeekBar;
                    // The cast requires the view with this id to be an AppCompatSeekBar; any other
                    // view type throws here instead of being reported as missing.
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
        // Reached only when a lookup fails; getResourceName turns the int id into its
        // package:type/entry name for the message.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        // Callers get null here if ErrorReporter.fail returns, so they must handle a null binding.
        return null;
    }
}
