/*
 * A zero-argument callback whose kind selects a branch, and whose owner is cast to the type that
 * branch expects. A mismatched pair throws ClassCastException. Branches build Koin parameters,
 * read fragment arguments with fallbacks, turn a double tap into a camera flip, read a dimension,
 * build an exposure-indicator animation, or build effect lists that begin with a fixed first
 * entry. Kinds 0, 26 and every other unlisted kind run the default effects branch.
 */
package camera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import anim.SwitchedAnimatorListener;
import app.capture.CameraExposureView;
import app.decoder.EditorUtils;
import app.editor7.BaseTrimBottomSheet;
import app.editor7.CropVideoFragment;
import app.editor7.SpeedV2BottomSheet;
import app.editor9.EffectsHolder;
import app.editor9.EffectsRepository;
import app.effects3.EffectInfo2;
import app.files.ActivityHelper;
import app.firebase.Assertions;
import app.gallery.PhotoViewHolder;
import app.parcel.base.VideoRecordRange;
import app.stories.BaseTimelineDialog;
import org.koin.core.parameter.ParametersHolder;

import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView;
import com.fenriro.sdk.cameraui.ui.widget.WeathermanView;
import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider;
import com.circliva.circliva.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SwitchedThunk0 implements Function0
{
    /**
     * Kinds 1, 2, 4, 9, 15, 16, 19, 20, 24 and 25 have their own branches; any other value reaches
     * default.
     */
    public final int kind;
    /**
     * Untyped; its runtime class must match what the chosen branch casts it to.
     */
    public final Object owner;

    public SwitchedThunk0(Object owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        return;
    }

    @Override
    public final Object invoke()
    {
        Object range = null;
        Object object = this.owner;
        switch (this.kind)
        {
            case 1:
                // requireContext throws if the sheet is not attached.
                return new ParametersHolder(ArraysKt.toMutableList(new Object[]{((BaseTrimBottomSheet)object).requireContext()}), null);
            case 2:
            {
                CropVideoFragment cropVideoFragment = (CropVideoFragment)object;
                VideoRecordRange videoRecordRange = null;
                // Null arguments and a missing EXTRA_VIDEO take the same path below.
                Bundle arguments2 = cropVideoFragment.getArguments();
                if (arguments2 != null)
                {
                    videoRecordRange = (VideoRecordRange)arguments2.getParcelable("EXTRA_VIDEO");
                }

                if (videoRecordRange != null)
                {
                    range = videoRecordRange;
                }
                else
                {
                    // range is still null here, so if this call returns, null is returned.
                    Assertions.throwIllegalArgumentMessage("Required value was null.");
                }
                return range;
            }
            case 4:
            {
                SpeedV2BottomSheet speedSheet = (SpeedV2BottomSheet)object;
                // Falls back to 1.0 when there are no arguments or no EXTRA_SPEED; for example, a
                // stored 2.0 is returned boxed as 2.0.
                float result = 1.0F;
                Bundle arguments3 = speedSheet.getArguments();
                if (arguments3 != null)
                {
                    result = arguments3.getFloat("EXTRA_SPEED", 1.0F);
                }
                return Float.valueOf(result);
            }
            case 9:
                return EditorUtils.toSerializableMusicList((ArrayList)object);
            case 15:
            {
                // Does nothing when no gesture callback is set; otherwise the callback's target is
                // cast to CameraFragment.
                CompositeCallback cameraCallback = ((CameraGesturesView)object).getCameraGestureCallback();
                if (cameraCallback != null)
                {
                    CameraFragment target = (CameraFragment)cameraCallback.target;
                    // Only when flipCameraOnDoubleTap is on is the flip icon clicked, reusing its
                    // click handler; a missing flip view or image view ends quietly.
                    if (target.getViewModel().cameraConfig.flipCameraOnDoubleTap)
                    {
                        TitledImageView titledImageView = target.getBinding().cameraOverlay.getFlipView();
                        if (titledImageView != null)
                        {
                            View imageView = titledImageView.getImageView();
                            if (imageView != null)
                            {
                                imageView.performClick();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 16:
            {
                // getDimensionPixelSize returns whole pixels, so the boxed float has no fractional
                // part.
                float dimensionPixelSize = ((WeathermanView)object).getResources().getDimensionPixelSize(R.dimen.weatherman_border_size);
                return Float.valueOf(1.0F * dimensionPixelSize);
            }
            case 19:
            {
                // Returns 0 when MAX_HEIGHT is absent; requireArguments throws if the dialog has
                // no arguments.
                return ((BaseTimelineDialog)object).requireArguments().getInt("MAX_HEIGHT", 0);
            }
            case 20:
            {
                PhotoViewHolder viewHolder = (PhotoViewHolder)object;
                ((RoundedImageView)viewHolder.binding.photoView).setClickable(false);
                return Unit.INSTANCE;
            }
            case 24:
            {
                CameraExposureView view4 = (CameraExposureView)object;
                // Timeline traced from the builder calls below: shrink from 1 to 0.25 over 0–150
                // ms, then grow with overshoot to 0.5 over 150–500 ms. The hide set waits for both
                // that sequence and a 1000 ms delay, so it runs from 1000 to 1250 ms, fading alpha
                // to 0 and scaling back to 1.
                ObjectAnimator smallBubbleScaleAnimator = ObjectAnimator.ofFloat(view4.view, View.SCALE_X, new float[]{1.0F, 0.25F});
                ObjectAnimator duration2 = ObjectAnimator.ofFloat(view4.view, View.SCALE_Y, new float[]{1.0F, 0.25F});
                ObjectAnimator bigBubbleScaleAnimator = ObjectAnimator.ofFloat(view4.view, View.SCALE_X, new float[]{0.25F, 0.5F});
                ObjectAnimator bigBubbleScaleAnimator2 = ObjectAnimator.ofFloat(view4.view, View.SCALE_Y, new float[]{0.25F, 0.5F});
                AnimatorSet alphaAnimator = new AnimatorSet();
                alphaAnimator.playTogether(new Animator[]{smallBubbleScaleAnimator, duration2});
                alphaAnimator.setDuration(150L);
                AnimatorSet movePointAnimator = new AnimatorSet();
                movePointAnimator.playTogether(new Animator[]{bigBubbleScaleAnimator, bigBubbleScaleAnimator2});
                movePointAnimator.setInterpolator(new OvershootInterpolator());
                movePointAnimator.setDuration(350L);
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playSequentially(new Animator[]{alphaAnimator, movePointAnimator});
                ObjectAnimator alphaAnimatorHide = ObjectAnimator.ofFloat(view4.view, View.ALPHA, new float[]{1.0F, 0.0F});
                ObjectAnimator bigBubbleScaleAnimatorHide = ObjectAnimator.ofFloat(view4.view, View.SCALE_X, new float[]{0.5F, 1.0F});
                ObjectAnimator bigBubbleScaleAnimatorHide2 = ObjectAnimator.ofFloat(view4.view, View.SCALE_Y, new float[]{0.5F, 1.0F});
                AnimatorSet view5 = new AnimatorSet();
                view5.playTogether(new Animator[]{alphaAnimatorHide, bigBubbleScaleAnimatorHide, bigBubbleScaleAnimatorHide2});
                view5.setInterpolator(new AccelerateInterpolator());
                view5.setDuration(250L);
                AnimatorSet hideAnimation = new AnimatorSet();
                // Each after() adds a separate predecessor, so the hide starts when the later of
                // the two finishes: max(1000, 500) = 1000 ms.
                hideAnimation.play(view5).after(1000L).after(animatorSet2);
                hideAnimation.addListener(new SwitchedAnimatorListener(view4, 7));
                // Returned without being started; starting it is left to the caller.
                return hideAnimation;
            }
            case 25:
            {
                EffectsRepository repository = (EffectsRepository)object;
                // The result is effectsManager first, then one effect per transition provider, in
                // provider order.
                List noneEffect = CollectionsKt.listOf(repository.effectsManager);
                Iterable providers = repository.storage.getTransitionProviders();
                // collectionSizeOrDefault presizes the list to the provider count when providers
                // is a Collection, and to 10 otherwise.
                ArrayList transitionEffects = new ArrayList(CollectionsKt.collectionSizeOrDefault(providers, 10));
                Iterator it = providers.iterator();

                while (it.hasNext())
                {
                    transitionEffects.add(EditorUtils.createTransitionEffect((TransitionEffectProvider)it.next(), repository.appContext));
                }

                return CollectionsKt.plus(noneEffect, transitionEffects);
            }
            case 26:
            default:
            {
                // The result is the holder's noneEffect first, then one Effect per EffectInfo2, in
                // source order.
                EffectsHolder effectsHolder = (EffectsHolder)object;
                com.fenriro.sdk.core.effects.Effect noneEffect2 = effectsHolder.noneEffect;
                Context context3 = effectsHolder.context;
                List noneEffect3 = CollectionsKt.listOf(noneEffect2);
                Iterable effectsSource = effectsHolder.effectsSource.effects;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(effectsSource, 10));
                Iterator iterator2 = effectsSource.iterator();
                while (iterator2.hasNext())
                {
                    EffectInfo2 effectInfo2 = (EffectInfo2)iterator2.next();
                    // One URI, built from the icon resource, fills two constructor arguments; the
                    // name comes from the name string resource.
                    Uri uri = ActivityHelper.uriForResource(context3, effectInfo2.getIconRes());
                    String string2 = context3.getString(effectInfo2.getNameRes());
                    string2.getClass();
                    Integer colorRes = Integer.valueOf(effectInfo2.getColorRes());
                    com.fenriro.sdk.core.effects.Effect arEffect = new com.fenriro.sdk.core.effects.Effect(string2, 2001, null, uri, uri, effectInfo2, colorRes, null, false, null, 900);
                    arrayList2.add(arEffect);
                }

                return CollectionsKt.plus(noneEffect3, arrayList2);
            }
        }
    }
}
