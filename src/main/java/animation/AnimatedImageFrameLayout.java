package animation;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import callbacks.DefaultCallback;

import com.circliva.circliva.R;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import kotlin.jvm.functions.Function0;

/**
 * Frame layout whose image view shows the record button drawable and plays its animation.
 */
public final class AnimatedImageFrameLayout extends FrameLayout {
    public static final int ANIMATION_STATE_IDLE = 0;
    public AppCompatImageView imageView;

    public AnimatedImageFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void setInnerViewState(boolean isRecording) {
        // true shows the recording icon, false shows the photo-capturing animation drawable.
        this.imageView.setImageResource(isRecording ? R.drawable.ic_rec_btn_video_recording : R.drawable.anim_rec_btn_photo_capturing);
    }

    /**
     * Back to the idle video record button, as the camera's default state shows it (the camera
     * resets it before asking to delete the last recorded video).
     */
    public final void reset() {
        setInnerViewState(true);
    }

    /**
     * Plays the image view's current drawable. Only AnimatedVectorDrawableCompat and
     * AnimatedVectorDrawable are handled. Any other drawable, including null, is left alone and
     * neither action runs.
     */
    public static void startAnimation(AppCompatImageView appCompatImageView, Function0 startAction, Function0 endAction) {
        DrawableAnimationCallbackHandler callback;
        Drawable currentDrawable = appCompatImageView.getDrawable();

        if (currentDrawable instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat animationDrawable = (AnimatedVectorDrawableCompat) currentDrawable;
            // Earlier callbacks are cleared first, so a previous start's end action cannot fire
            // for this run.
            animationDrawable.clearAnimationCallbacks();

            callback = new DrawableAnimationCallbackHandler(startAction, endAction, animationDrawable);
            // The callback is registered before start(), so the start event is not missed.
            animationDrawable.registerAnimationCallback(callback);
            animationDrawable.start();
        } else {
            if (currentDrawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) currentDrawable;
                // Clearing first keeps exactly one DrawableAnimationCallback attached, and it is
                // registered before start().
                animatedVectorDrawable.clearAnimationCallbacks();
                animatedVectorDrawable.registerAnimationCallback(new DrawableAnimationCallback(animatedVectorDrawable, startAction, endAction));
                animatedVectorDrawable.start();
            }
        }
    }

    // bit 4 of args selects the default end callback
    public static void startAnimationDefault(AnimatedImageFrameLayout aimageframe, AppCompatImageView appCompatImageView, Function0 endAction, int args) {
        // The start action is always DefaultCallback(7), whatever args holds.
        Function0 startAction = new DefaultCallback(7);
        // Example: args 4 or 5 uses DefaultCallback(8) and ignores endAction, while args 0 or 3
        // keeps endAction.
        Function0 finalEndAction = (args & 4) != 0 ? new DefaultCallback(8) : endAction;
        startAnimation(appCompatImageView, startAction, finalEndAction);
    }
}
