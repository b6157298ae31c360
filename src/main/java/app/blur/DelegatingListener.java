/*
 * Routes ScaleListener callbacks to one of two targets chosen by kind. Kind 0 drives a
 * ZoomableBlurView directly: start is ignored, each factor goes to applyScale, and end commits the
 * reached scale as scaleBase. Other kinds forward start, scale and end to the sink's
 * ScaleRotateListener.
 */
package app.blur;

import app.gesture.ScaleListener;
import app.gesture.ScaleRotateListener;
import app.touch.MotionEventSink;

/**
 * With kind 0 the target must be a ZoomableBlurView; with any other kind it must be a
 * MotionEventSink. A mismatched pair throws ClassCastException.
 */
public final class DelegatingListener implements ScaleListener {
    public final int kind;
    public final Object target;

    private final void clearState() {
    }

    /**
     * Stores target and kind as given; the pairing is only checked, by cast, when a callback runs.
     */
    public DelegatingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStart() {
        switch (this.kind) {
            case 0:
                break;
            default:
                ScaleRotateListener listener = ((MotionEventSink) this.target).listener;
                listener.onTransformStart();
                break;
        }
    }

    @Override
    public final void onEnd() {
        switch (this.kind) {
            case 0:
                ZoomableBlurView hostView = (ZoomableBlurView) this.target;
                // Records the scale reached, so scaleBase matches scale once the pinch ends.
                hostView.scaleBase = hostView.scale;
                return;

            default:
                MotionEventSink motionEventSink = (MotionEventSink) this.target;
                ScaleRotateListener listener = motionEventSink.listener;
                listener.onTransformEnd();
                return;
        }
    }

    @Override
    public final void onScale(float factor) {
        switch (this.kind) {

            case 0:
                ZoomableBlurView hostView = (ZoomableBlurView) this.target;

                ZoomableBlurView.applyScale(hostView, factor);
                return;

            default:
                MotionEventSink motionEventSink = (MotionEventSink) this.target;
                // The sink's scaling flag is raised before forwarding and is not cleared by
                // onStart or onEnd here.
                motionEventSink.scaling = true;
                ScaleRotateListener rotateListener = motionEventSink.listener;
                rotateListener.onScale(factor);
                return;
        }

    }
}
