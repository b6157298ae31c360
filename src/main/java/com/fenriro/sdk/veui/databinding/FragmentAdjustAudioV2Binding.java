/*
 * Binds the audio adjust screen: bind casts the given view to the ConstraintLayout root, binds the
 * toolbar through SheetHeaders, then finds the timeline frame, the range view and three timestamp
 * labels. The constructor stores the range under two field names.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import app.ui.binding.HeaderBinding;
import binding.LayoutBinding;

/**
 * The audio adjust screen (fragment_adjust_audio_v2): its root, toolbar, timeline frame, the
 * audio's range view and the position, adjust and duration labels.
 */
public final class FragmentAdjustAudioV2Binding implements LayoutBinding {
    public final ConstraintLayout vAudioRoot;
    public final HeaderBinding vToolbar;
    public final FrameLayout vTimeline;
    public final TrackCutView range;
    /** The range, under the name the screen's observers draw the track on (EditorChangeHandler) */
    public final TrackCutView trackCutView;
    public final TextView cropTimestamp;
    public final TextView adjustTimestamp;
    public final TextView rangeTimestamp;

    public FragmentAdjustAudioV2Binding(final ConstraintLayout vAudioRoot, final HeaderBinding vToolbar,
                                        final FrameLayout vTimeline, final TrackCutView range,
                                        final TextView cropTimestamp, final TextView adjustTimestamp,
                                        final TextView rangeTimestamp) {
        this.vAudioRoot = vAudioRoot;
        this.vToolbar = vToolbar;
        this.vTimeline = vTimeline;
        this.range = range;
        // Both fields take the same range argument, so they always refer to one view.
        this.trackCutView = range;
        this.cropTimestamp = cropTimestamp;
        this.adjustTimestamp = adjustTimestamp;
        this.rangeTimestamp = rangeTimestamp;
    }

    /**
     * The toolbar is bound before any lookup and is stored without a null check, so the failure
     * path covers only the five views after it. missingId moves to each id before its lookup; with
     * the timeline and range present but cropTimestamp absent, the message names cropTimestamp. If
     * ErrorReporter.fail returns, bind gives null.
     */
    public static FragmentAdjustAudioV2Binding bind(final View view) {
        final HeaderBinding toolbar = SheetHeaders.bind(view, R.id.vToolbar, R.id.toolbarClose,
                R.id.toolbarDone, R.id.toolbarTitle);
        int missingId = R.id.vTimeline;
        final FrameLayout timeline = (FrameLayout) AppHelpers.findChildViewById(R.id.vTimeline, view);
        if (timeline != null) {
            missingId = R.id.range;
            final TrackCutView range = (TrackCutView) AppHelpers.findChildViewById(R.id.range, view);
            if (range != null) {
                missingId = R.id.cropTimestamp;
                final TextView crop = (TextView) AppHelpers.findChildViewById(R.id.cropTimestamp, view);
                if (crop != null) {
                    missingId = R.id.adjustTimestamp;
                    final TextView adjust = (TextView) AppHelpers.findChildViewById(R.id.adjustTimestamp, view);
                    if (adjust != null) {
                        missingId = R.id.rangeTimestamp;
                        final TextView duration = (TextView) AppHelpers.findChildViewById(R.id.rangeTimestamp, view);
                        if (duration != null) {
                            // The given view becomes the root through a cast, so it must itself be
                            // a ConstraintLayout.
                            return new FragmentAdjustAudioV2Binding((ConstraintLayout) view, toolbar, timeline,
                                    range, crop, adjust, duration);
                        }
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
