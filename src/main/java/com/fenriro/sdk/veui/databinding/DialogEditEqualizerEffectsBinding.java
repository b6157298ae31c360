/*
 * Holds the four views of the equalizer sheet, which bind finds under a given root; the root is
 * searched but not kept. Two getters return the same list and title views under other names.
 */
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
 * The equalizer sheet (dialog_edit_equalizer_effects): editTrackCloseBtn the close button, editTrackDoneBtn the done button,
 * editTrackEqualizerRecyclerView the list of voice effect states, editTrackName the track's title. The effect handler
 * reads the list as audioStateGroup and the title as waveTitle.
 */
public final class DialogEditEqualizerEffectsBinding implements LayoutBinding {
    public final ImageView editTrackCloseBtn;
    public final ImageView editTrackDoneBtn;
    public final RecyclerView editTrackEqualizerRecyclerView;
    public final TextView editTrackName;

    public DialogEditEqualizerEffectsBinding(final ImageView editTrackCloseBtn, final ImageView editTrackDoneBtn, final RecyclerView editTrackEqualizerRecyclerView,
                                             final TextView editTrackName) {
        this.editTrackCloseBtn = editTrackCloseBtn;
        this.editTrackDoneBtn = editTrackDoneBtn;
        this.editTrackEqualizerRecyclerView = editTrackEqualizerRecyclerView;
        this.editTrackName = editTrackName;
    }

    /**
     * Returns the same RecyclerView instance that the editTrackEqualizerRecyclerView field holds.
     */
    public RecyclerView getAudioStateGroup() {
        return editTrackEqualizerRecyclerView;
    }

    public TextView getWaveTitle() {
        return editTrackName;
    }

    /**
     * Checks the close, done, list and title views in that order, and missingId always holds the
     * id being looked up. The failure message therefore names the first absent view; for example,
     * it names editTrackDoneBtn when only the close button is found. Each found view is cast to
     * its field's class, so a view of another class throws ClassCastException. If
     * ErrorReporter.fail returns, bind gives null.
     */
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
