/*
 * Applies each frame of a ValueAnimator to a RecordingProgressView, with the path chosen by the
 * type given at construction. Type 0 passes the animated Integer to setDuration, which stores it
 * as durationMs and turns it into a width. Any other type uses the Integer directly as a pixel
 * width.
 */
package app.camera;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    public final int type;

    public final RecordingProgressView progressView;

    public AnimatorUpdateHandler(RecordingProgressView recordingProgressView, int type) {
        this.type = type;
        this.progressView = recordingProgressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                // The animated value must be an Integer, or the cast fails. For example, 2000 with
                // msPerPixel 0.05 becomes a width of 100 px.
                this.progressView.setDuration((long) ((Integer) animatedValue).intValue());
                return;
            default:
                valueAnimator.getClass();
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                animatedValue2.getClass();
                // This path sets the width without changing durationMs. The -1 height is
                // MATCH_PARENT.
                this.progressView.setLayoutParams(new LinearLayout.LayoutParams(((Integer) animatedValue2).intValue(), -1));
                return;
        }
    }
}
