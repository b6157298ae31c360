package app.gallery;

import android.app.Activity;
import android.view.View;

/**
 * Cases 0 and 1 both toggle the album list. Any other case finishes the activity returned by getActivity(),
 * if there is one.
 */
public final class ClickListener implements View.OnClickListener {
    public final GalleryFragment host;
    public final int caseIndex;

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
            case 1:
                this.host.toggleAlbums();
                return;

            default:
                Activity activity = this.host.getActivity();
                if (activity != null) {
                    activity.finish();
                }
        }
    }

    public ClickListener(GalleryFragment host, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
    }
}
