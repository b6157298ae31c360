package app.ui.binding4;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the first music browser (fragment_audio_browser): its toolbar (back, title, search
 * button and field), the skip and library buttons, the list with its loader, and the empty, error
 * and connection messages, the retry button and the active track's line.
 */
public final class GarneRexBinding implements LayoutBinding {
    private static final int[] IDS = {R.id.backButton, R.id.titleText, R.id.searchButton, R.id.searchView,
            R.id.skipButton, R.id.libraryButton, R.id.trackMarker, R.id.recyclerView, R.id.progressBar,
            R.id.emptyView, R.id.errorText, R.id.connectionErrorView, R.id.retryButton, R.id.trackDetail,
            R.id.trackTitle};

    public final LinearLayout root;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView searchButton;
    public final EditText searchView;
    public final TextView skipButton;
    public final TextView libraryButton;
    public final View trackMarker;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TextView emptyView;
    public final TextView errorText;
    public final TextView connectionErrorView;
    public final TextView retryButton;
    public final View trackDetail;
    public final TextView trackTitle;

    private GarneRexBinding(LinearLayout root, View[] views) {
        this.root = root;
        this.backButton = (ImageView) views[0];
        this.titleText = (TextView) views[1];
        this.searchButton = (ImageView) views[2];
        this.searchView = (EditText) views[3];
        this.skipButton = (TextView) views[4];
        this.libraryButton = (TextView) views[5];
        this.trackMarker = views[6];
        this.recyclerView = (RecyclerView) views[7];
        this.progressBar = (ProgressBar) views[8];
        this.emptyView = (TextView) views[9];
        this.errorText = (TextView) views[10];
        this.connectionErrorView = (TextView) views[11];
        this.retryButton = (TextView) views[12];
        this.trackDetail = views[13];
        this.trackTitle = (TextView) views[14];
    }

    /**
     * Looks the views up in order; the first missing one is reported by its name and gives null.
     */
    public static GarneRexBinding bind(View rootView) {
        View[] views = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            views[i] = AppHelpers.findChildViewById(IDS[i], rootView);
            if (views[i] == null) {
                ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(IDS[i])));
                return null;
            }
        }
        return new GarneRexBinding((LinearLayout) rootView, views);
    }
}
