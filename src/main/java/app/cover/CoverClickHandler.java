/*
 * A Function1 that takes a View and runs one of three actions on the owning CoverImageFragment.
 * The index, fixed at construction, picks the action: 0 forwards a back press to the fragment's
 * callback, 1 opens the image picker or asks for gallery permission, and any other index resets
 * the view model's cover. Each branch casts its argument to View but otherwise ignores it, and
 * every path returns Unit.INSTANCE.
 */
package app.cover;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.editor4.MediaListener;

import com.fenriro.sdk.ve.flow.VideoCreationActivity;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CoverClickHandler implements Function1 {

    public final int index;
    public final CoverImageFragment owner;

    @Override
    public final Object invoke(Object view) {
        // Any index other than 0 and 1 falls to default, so negative or larger values also reset
        // the cover.
        switch (index) {
            case 0: {
                view = (View) view;
                MediaListener callback = owner.callback;
                // A null callback makes this a no-op; a non-null callback is cast to
                // VideoCreationActivity, and any other type throws ClassCastException.
                if (callback != null) {
                    ((VideoCreationActivity) callback).onBackPressed();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                view = (View) view;
                CoverViewModel viewModel = owner.getViewModel();
                FragmentActivity activity = owner.requireActivity();
                boolean granted = viewModel.featureChecker.isGranted(activity);
                // The image picker opens only with permission; otherwise the activity's requestGalleryPermissions is
                // called instead.
                if (granted) {
                    owner.pickImageLauncher.launch("image/*");
                } else {
                    MediaListener callback2 = owner.callback;
                    if (callback2 != null) {
                        ((VideoCreationActivity) callback2).requestGalleryPermissions();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                view = (View) view;
                CoverViewModel viewModel2 = owner.getViewModel();
                MutableLiveData coverData = viewModel2.coverState;
                Uri uri = Objects.requireNonNull(Uri.EMPTY);
                // The false flag with Uri.EMPTY matches the value the view model seeds coverState
                // with, so the cover goes back to its starting state.
                CoverData coverData2 = new CoverData(false, uri);
                coverData.setValue(coverData2);
                // Set back to false, the field's default, together with the cover reset.
                viewModel2.isSurfaceAttached = false;
                return Unit.INSTANCE;
            }
        }
    }

    public CoverClickHandler(CoverImageFragment fragment, int index) {
        this.index = index;
        owner = fragment;
    }
}
