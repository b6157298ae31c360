package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The equalizer sheet (dialog_edit_equalizer_effects): a the close button, b the done button, c the
 * list of voice effect states, d the track's title. The effect handler reads c as audioStateGroup
 * and d as waveTitle.
 */
public final class DialogEditEqualizerEffectsBinding implements LayoutBinding {
    public final ImageView a;
    public final ImageView b;
    public final RecyclerView c;
    public final TextView d;

    public DialogEditEqualizerEffectsBinding(final ImageView a, final ImageView b, final RecyclerView c,
                                             final TextView d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public RecyclerView getAudioStateGroup() {
        return c;
    }

    public TextView getWaveTitle() {
        return d;
    }

    public static DialogEditEqualizerEffectsBinding bind(final View view) {
        int missingId = R.id.editTrackCloseBtn;
        final ImageView close = (ImageView) AppHelpers.findChildViewById(R.id.editTrackCloseBtn, view);
        if (close != null) {
            missingId = R.id.editTrackDoneBtn;
            final ImageView done = (ImageView) AppHelpers.findChildViewById(R.id.editTrackDoneBtn, view);
            if (done != null) {
                missingId = R.id.editTrackEqualizerRecyclerView;
                final RecyclerView list = (RecyclerView) AppHelpers.findChildViewById(R.id.editTrackEqualizerRecyclerView, view);
                if (list != null) {
                    missingId = R.id.editTrackName;
                    final TextView title = (TextView) AppHelpers.findChildViewById(R.id.editTrackName, view);
                    if (title != null) {
                        return new DialogEditEqualizerEffectsBinding(close, done, list, title);
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
