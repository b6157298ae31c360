package app.ui.helpers;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

/**
 * Animation listener that invokes {@link View#setVisibility(int)} with {@link View#VISIBLE} value,
 * when animation ends.
 */
public final class VisibilityAnimationListener implements Animation.AnimationListener {
	@NonNull
	public final View view;

	public VisibilityAnimationListener(@NonNull View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility changes only when the animation ends, never at start or on repeat. An
		// animation that repeats forever therefore never shows the view.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
