package app.ui.binding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.circliva.circliva.R;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The preview screen of the timeline editor (fragment_video_preview_v2): the effects board over
 * the player's surface, the empty-state placeholder, the playback seek bar, the sound, save and
 * close buttons.
 */
public final class FragmentVideoPreviewBinding implements LayoutBinding {
    public final BoardView board;
    public final SurfaceView surfaceView;
    public final View viewEmpty;
    public final AppCompatSeekBar seekBar;
    public final TextView resetButton;
    public final TextView saveButton;
    public final View closeButton;
    /** The layout's root, under the name the preview's event observer (PreviewStateObserver2) shows its snackbars on. */
    public final View previewContainer;

    private FragmentVideoPreviewBinding(final View view) {
        board = find(view, R.id.board);
        surfaceView = find(view, R.id.surfaceView);
        viewEmpty = find(view, R.id.viewEmpty);
        seekBar = find(view, R.id.seekBar);
        resetButton = find(view, R.id.resetButton);
        saveButton = find(view, R.id.saveButton);
        closeButton = find(view, R.id.closeButton);
        previewContainer = view;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(final View view, final int id) {
        final View found = AppHelpers.findChildViewById(id, view);
        if (found == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    public static FragmentVideoPreviewBinding bind(final View view) {
        return new FragmentVideoPreviewBinding(view);
    }
}
