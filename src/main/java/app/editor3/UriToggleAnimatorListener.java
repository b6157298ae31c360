/*
 * Animator listener that alternates an image view between two URIs as the animation repeats. A
 * load happens on every other repeat, and each load switches which URI comes next. Start, end and
 * cancel only check that the animator is non-null.
 */
package app.editor3;

import android.animation.Animator;
import android.net.Uri;

import com.google.android.material.imageview.ShapeableImageView;

import app.effects7.ImageLoading;

public final class UriToggleAnimatorListener implements Animator.AnimatorListener {
    public final ShapeableImageView imageView;
    public final ImageLoading host;
    public final Uri firstUri;
    public final Uri secondUri;
    public boolean showingFirst;
    public int toggleCount;

    public UriToggleAnimatorListener(final Uri firstUri, final Uri secondUri, final ShapeableImageView imageView, final ImageLoading host) {
        this.host = host;
        this.imageView = imageView;
        this.firstUri = firstUri;
        this.secondUri = secondUri;
        // Starting at true makes the first load use firstUri.
        showingFirst = true;
    }

    @Override
    public final void onAnimationRepeat(android.animation.Animator animation) {
        animation.getClass();
        // With toggleCount starting at 0, the first repeat loads firstUri, the second does
        // nothing, the third loads secondUri, the fourth does nothing, and the fifth loads
        // firstUri again.
        final int count = toggleCount;
        // Swap the displayed image on every other repeat
        if (count % 2 == 0) {
            if (showingFirst) {
                ImageLoading.loadInto(this.host, this.imageView, firstUri, null, null, null, null, 508);
                this.showingFirst = false;
            } else {
                ImageLoading.loadInto(this.host, this.imageView, secondUri, null, null, null, null, 508);
                this.showingFirst = true;
            }
        }
        toggleCount = count + 1;
    }

    @Override
    public final void onAnimationStart(final android.animation.Animator animator) {
        animator.getClass();
    }

    @Override
    public final void onAnimationEnd(final android.animation.Animator animator) {
        animator.getClass();
    }

    @Override
    public final void onAnimationCancel(final android.animation.Animator animator) {
        animator.getClass();
    }
}
