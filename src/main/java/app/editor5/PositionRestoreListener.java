/*
 * One-shot layout listener that, after the view's next layout, sizes it to a stored image size
 * through PhotoEditorFragment.fitViewToImage; both mode branches do the same thing.
 */
package app.editor5;

import android.view.View;

public final class PositionRestoreListener implements View.OnLayoutChangeListener {
    /**
     * Only width and height are read from it; resizeOriginalImage is not used here.
     */
    public final ImageParams layoutState;
    public final int mode;
    public final PhotoEditorFragment viewModel;

    public PositionRestoreListener(PhotoEditorFragment photoEditorFragment, ImageParams imageParams, int mode) {
        this.mode = mode;
        this.viewModel = photoEditorFragment;
        this.layoutState = imageParams;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0:
                // Unregistering before the call keeps fitViewToImage from running a second time if
                // the resize causes another layout of the same view.
                view.removeOnLayoutChangeListener(this);
                ImageParams imageParams = this.layoutState;
                PhotoEditorFragment.fitViewToImage(this.viewModel, imageParams.width, imageParams.height, view);
                return;
            default:
                view.removeOnLayoutChangeListener(this);
                ImageParams imageParams2 = this.layoutState;
                PhotoEditorFragment.fitViewToImage(this.viewModel, imageParams2.width, imageParams2.height, view);
                return;
        }
    }
}
