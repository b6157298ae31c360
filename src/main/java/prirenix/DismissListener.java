package prirenix;

import android.widget.PopupWindow;

import app.editor6.VideoEditorFragment;
import app.stories.BaseStoriesFragment;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int type;
    public final BaseStoriesFragment fragment;

    /**
     * Type 0 needs an PrireNixFragment and any other type a VideoEditorFragment. A mismatched
     * fragment throws ClassCastException only when the popup is dismissed.
     */
    public DismissListener(BaseStoriesFragment baseStoriesFragment, int type) {
        this.type = type;
        this.fragment = baseStoriesFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        switch (this.type) {
            case 0:
                ((PrireNixFragment) this.fragment).popupWindow = null;
                return;
            default:
                ((VideoEditorFragment) this.fragment).popupWindow = null;
                return;
        }
    }
}
