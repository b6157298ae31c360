package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;

import com.google.android.material.imageview.ShapeableImageView;

import app.editor3.UriToggleAnimatorListener;
import app.effects7.ImageLoading;
import app.ui.ViewAnimations;

/**
 * The loading preview of the template editor and of the AI clipping screen (whose files name it
 * PreviewAnimator and AnimatorHolder): the image view fades out and back in until the set
 * is ended, and at each fade-out UriToggleAnimatorListener swaps its image between the two
 * previews. animatorSet stays null until start and again once a caller has ended it, so a repeated
 * loading state starts it only once.
 */
public final class LoadingAnimator {
    public AnimatorSet animatorSet;

    // TemplateEditorFragment ends and drops the set under this name.
    public final Animator getAnimator() {
        return this.animatorSet;
    }

    public final void setAnimator(Animator animator) {
        this.animatorSet = (AnimatorSet) animator;
    }

    public final void start(Uri firstUri, Uri secondUri, ShapeableImageView imageView, ImageLoading imageLoading) {
        // Forward passes fade out and reverse passes fade in, so the listener's swap on every other
        // repeat falls while the view is hidden; the first swap shows firstUri.
        ObjectAnimator fade = ViewAnimations.animateAlphaRange(imageView, 1.0f, 0.0f);
        fade.setRepeatCount(ValueAnimator.INFINITE);
        fade.setRepeatMode(ValueAnimator.REVERSE);
        // AnimatorSet reports no repeats, so the listener goes on the fade itself.
        fade.addListener(new UriToggleAnimatorListener(firstUri, secondUri, imageView, imageLoading));
        AnimatorSet set = new AnimatorSet();
        set.play(fade);
        set.start();
        this.animatorSet = set;
    }

    // PrireNixStateCollector starts the set under this name.
    public final void startLoadingAnimation(Uri firstUri, Uri secondUri, ShapeableImageView imageView, ImageLoading imageLoading) {
        start(firstUri, secondUri, imageView, imageLoading);
    }
}
