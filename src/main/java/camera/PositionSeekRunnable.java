/*
 * When run, takes the view model from its HandsFreeFragment and passes runIfReady a DeferredAction
 * built from kind 3, the stored positionMs and that view model.
 */
package camera;

import app.editor4.DeferredAction;

public final class PositionSeekRunnable implements Runnable {
    public final HandsFreeFragment fragment;
    public final long positionMs;

    public PositionSeekRunnable(HandsFreeFragment handsFreeFragment, long positionMs) {
        this.fragment = handsFreeFragment;
        this.positionMs = positionMs;
    }

    @Override
    public final void run() {
        final HandsFreeFragment host = fragment;
        final CameraViewModel viewModel = host.getViewModel();
        viewModel.runIfReady(new DeferredAction(3, this.positionMs, viewModel));
    }
}
