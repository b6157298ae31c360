/*
 * Binds the music search page's root to its four child views. bind looks up the search field,
 * results list, loading bar and placeholder in that order; only when all are found does it build
 * the holder, with the root cast to ConstraintLayout. The constructor also sets rootView to the
 * same object as root. Since bind can return null, callers must check the result before reading
 * any field.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/** The views of the music search page (fragment_audio_browser_v2_search): the search field, the results, the loader and the placeholder text. */
public final class FragmentGarneRexV2SearchBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final MusicLibrarySearchView searchView;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingView;
    public final TextView placeholderView;
    /** The root under the name the search's cancel reads (ScreenCallback 1: its padding is cleared). */
    public final ConstraintLayout rootView;

    public FragmentGarneRexV2SearchBinding(ConstraintLayout root, MusicLibrarySearchView searchView, RecyclerView recyclerView,
            ProgressBar loadingView, TextView placeholderView) {
        this.root = root;
        this.rootView = root;
        this.searchView = searchView;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.placeholderView = placeholderView;
    }

    /**
     * Looks the views up in order; a missing one is reported by its name and gives null.
     */
    public static FragmentGarneRexV2SearchBinding bind(View rootView) {
        // id tracks the lookup in progress, so after a failure it still names the missing view.
        // For example, a missing loadingView leaves id at R.id.loadingView, and placeholderView is
        // never searched.
        int id = R.id.searchView;
        MusicLibrarySearchView searchView = (MusicLibrarySearchView) AppHelpers.findChildViewById(id, rootView);
        if (searchView != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) AppHelpers.findChildViewById(id, rootView);
            if (recyclerView != null) {
                id = R.id.loadingView;
                ProgressBar loadingView = (ProgressBar) AppHelpers.findChildViewById(id, rootView);
                if (loadingView != null) {
                    id = R.id.placeholderView;
                    TextView placeholderView = (TextView) AppHelpers.findChildViewById(id, rootView);
                    if (placeholderView != null) {
                        // The cast assumes the inflated root is a ConstraintLayout; a root of any
                        // other class throws ClassCastException here instead of reaching the
                        // report.
                        return new FragmentGarneRexV2SearchBinding((ConstraintLayout) rootView, searchView, recyclerView,
                                loadingView, placeholderView);
                    }
                }
            }
        }
        // Reached only on the first null lookup; getResourceName turns the int id into its
        // resource name for the message.
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
