/*
 * Renders the PrireNix screen from four view-model flows, one per type value: 0 takes UiState, 1
 * the volume panel parameters, 2 the track adjust state, and any other type a playback position.
 * Every branch works through the fragment's uiController and its PlayerScreenBinding and skips all
 * view work when uiController is null; only type 0 still updates its adapters then. Types 1 and 2
 * open or close a bottom panel by animating it against the recommended sounds overlay. Across type
 * 0 emissions, uiController.processingStartTime and loadingAnimator.animatorSet carry state.
 */
package prirenix;

import app.prirenix.PrireNixTrack;
import unnamed.ValueFactory;
import app.crypto.legacy.ErrorReporter2;
import app.editor.LambdaDispatcher;
import app.editor.OneShotLayoutAction;
import app.effects7.ImageLoading;
import app.gallery3.AdvancedAudioVolumeParams;
import animation.LoadingAnimator;
import app.tasks.FragmentRunnable;
import app.ui.AppUi;
import app.ui.ViewAnimations;
import app.ui.binding.EffectItemBinding;
import app.ui.binding2.PlayerScreenBinding;
import app.ui.binding2.PreviewControls;
import app.util3.AppUtils;
import alvezo.AdjustTrack;
import alvezo.LoadStep;
import alvezo.LoadingThemesState;
import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.circliva.circliva.R;
import com.google.android.material.imageview.ShapeableImageView;
import kotlinx.coroutines.flow.FlowCollector;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/**
 * type fixes which flow this collector serves; emit casts the value to that flow's class, so
 * wiring a collector to the wrong flow fails with ClassCastException.
 */
public final class PrireNixStateCollector implements FlowCollector {
    public final int type;
    public final PrireNixFragment fragment;

    public PrireNixStateCollector(PrireNixFragment prireNixFragment, int type) {
        this.type = type;
        this.fragment = prireNixFragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        PrireNixFragment prireNixFragment = this.fragment;
        switch (this.type) {
            case 0:
                UiState uiState = (UiState) value;
                AutoCutAdapter autoCutAdapter = prireNixFragment.soundAdapter;
                List list = uiState.recommendedSounds;
                LoadStep loadStep = uiState.errorType;
                LoadingThemesState loadingThemesState = uiState.loadingThemesState;
                // Recommended sounds are submitted on every emission, before the uiController null
                // check, so the list stays current even without views.
                autoCutAdapter.submitItems(list);
                CameraViewModel cameraViewModel = prireNixFragment.uiController;
                if (cameraViewModel != null) {
                    LoadingAnimator loadingAnimator = cameraViewModel.loadingAnimator;
                    ImageLoading imageLoading = prireNixFragment.musicEffectProvider.getValue();
                    PlayerScreenBinding playerScreenBinding = cameraViewModel.binding;
                    imageLoading.getClass();
                    // Three exclusive view states follow. Loading applies whenever
                    // loadingThemesState is set, even if an error is also present; ready applies
                    // when there is no error either; the error state covers the rest.
                    if (loadingThemesState != null) {
                        // -1 marks that no timing is running. Only the first loading emission
                        // records the start, so repeated progress updates do not reset it.
                        if (cameraViewModel.processingStartTime == -1L) {
                            cameraViewModel.processingStartTime = SystemClock.elapsedRealtime();
                        }
                        // While loading, the toolbar shows the progress text on a dark bottom bar;
                        // the badge, card and primary start control are hidden and the controls
                        // are disabled.
                        EffectItemBinding effectItemBinding = playerScreenBinding.toolbar;
                        ((TextView) effectItemBinding.effectActionText).setText(loadingThemesState.progressText);
                        ((LinearLayout) playerScreenBinding.badge.rootView).setVisibility(View.GONE);
                        playerScreenBinding.card.setVisibility(View.GONE);
                        cameraViewModel.setControlsEnabled(false);
                        ((TextView) playerScreenBinding.footer.primaryStartControl).setVisibility(View.GONE);
                        ((ConstraintLayout) effectItemBinding.rootView).setVisibility(View.VISIBLE);
                        playerScreenBinding.bottomBar.setBackgroundResource(R.color.surfaceDark);
                        Pair pair = loadingThemesState.mediaPair;
                        // The loading animation starts only when both media URIs are present and
                        // no animator set exists, so a stream of progress emissions starts it
                        // once. The error branch clears animatorSet, which lets a later loading
                        // phase start it again.
                        if (!(pair == null || loadingAnimator.animatorSet != null)) {
                            // The animation runs on the toolbar's effectActionImage, and the two
                            // URIs are loaded through the shared image loader.
                            loadingAnimator.startLoadingAnimation((Uri) pair.getFirst(), (Uri) pair.getSecond(), (ShapeableImageView) effectItemBinding.effectActionImage, imageLoading);
                        }
                    } else if (loadStep == null) {
                        // The close button follows showPlayButton even while a recommended sound
                        // is still in progress.
                        playerScreenBinding.closeButton.setVisibility(uiState.showPlayButton ? View.VISIBLE : View.GONE);
                        // While a recommended sound is being prepared, the rest of the ready
                        // layout is left untouched.
                        if (!uiState.recommendedSoundInProgress) {
                            if (cameraViewModel.processingStartTime > -1L) {
                                // Elapsed time is logged once and the marker is reset to -1; a
                                // start at 10000 ms seen at 13500 ms logs 3500.
                                long elapsedRealtime = SystemClock.elapsedRealtime() - cameraViewModel.processingStartTime;
                                cameraViewModel.processingStartTime = -1L;
                                Log.d("PrireNix", "=== PROCESSING TIME = " + elapsedRealtime);
                            }
                            View view2 = playerScreenBinding.bottomBar;
                            View rootView = playerScreenBinding.root;
                            TitledImageView titledImageView = playerScreenBinding.cover;
                            // The ready state undoes the loading layout: black bottom bar, toolbar
                            // and badge hidden, card and start control shown, controls enabled
                            // again.
                            view2.setBackgroundResource(android.R.color.black);
                            ((ConstraintLayout) playerScreenBinding.toolbar.rootView).setVisibility(View.GONE);
                            ((LinearLayout) playerScreenBinding.badge.rootView).setVisibility(View.GONE);
                            ((TextView) playerScreenBinding.footer.primaryStartControl).setVisibility(View.VISIBLE);
                            playerScreenBinding.card.setVisibility(View.VISIBLE);
                            cameraViewModel.setControlsEnabled(true);
                            TextView textView = playerScreenBinding.subtitle;
                            String durationText = uiState.durationText;
                            String trackInfo = uiState.playingTrackInfo;
                            textView.setText(durationText);
                            titledImageView.setImageResource(R.drawable.ic_v2_add_audio_small);
                            String description;
                            // Without track info, the label falls back to the editor_add_sound
                            // string.
                            if (trackInfo == null) {
                                description = rootView.getContext().getString(R.string.editor_add_sound);
                                description.getClass();
                            } else {
                                description = trackInfo;
                            }
                            titledImageView.setDescription(description);
                            // The logo needs non-empty track info; an empty string still becomes
                            // the description but hides the logo.
                            playerScreenBinding.logo.setVisibility(trackInfo != null && trackInfo.length() != 0 ? View.VISIBLE : View.GONE);
                            Integer num = uiState.applyThemeProgress;
                            // A non-null applyThemeProgress shows the progress panel and divider
                            // and deselects the cover label; null hides them and selects the
                            // label.
                            boolean hasProgress = num != null;
                            playerScreenBinding.panel.setVisibility(hasProgress ? View.VISIBLE : View.GONE);
                            playerScreenBinding.divider.setVisibility(hasProgress ? View.VISIBLE : View.GONE);
                            titledImageView.getBinding().labelText.setSelected(!hasProgress);
                            if (num != null) {
                                playerScreenBinding.loader.setProgress(num.intValue());
                                // The loader and the header take the same value, the header
                                // through the number_percent string.
                                playerScreenBinding.header.setText(rootView.getContext().getString(R.string.number_percent, num));
                            }
                        }
                    } else {
                        Objects.toString(loadStep);
                        // Any running loading animation is ended and cancelled, and the field is
                        // cleared, before the error layout is applied.
                        Animator animator = loadingAnimator.animatorSet;
                        if (animator != null) {
                            if (animator.isRunning()) {
                                animator.end();
                                animator.cancel();
                            }
                        }
                        loadingAnimator.animatorSet = null;
                        // The error state goes by loadStep's ordinal. 0 shows the badge alone with
                        // controls disabled, 1 hides the progress panel and calls the controller's
                        // onLoadError, and 2 shows a snackbar.
                        int ordinal = loadStep.ordinal();
                        if (ordinal == 0) {
                            ((ConstraintLayout) playerScreenBinding.toolbar.rootView).setVisibility(View.GONE);
                            playerScreenBinding.card.setVisibility(View.GONE);
                            cameraViewModel.setControlsEnabled(false);
                            ((TextView) playerScreenBinding.footer.primaryStartControl).setVisibility(View.GONE);
                            playerScreenBinding.bottomBar.setBackgroundResource(android.R.color.black);
                            ((LinearLayout) playerScreenBinding.badge.rootView).setVisibility(View.VISIBLE);
                        } else if (ordinal != 1) {
                            if (ordinal != 2) {
                                // Any other ordinal is reported as unreachable and leaves emit
                                // early, skipping the adapter updates below.
                                ErrorReporter2.unreachable();
                                return null;
                            }
                            View errorRoot = playerScreenBinding.root;
                            // The snackbar is anchored on the binding root with
                            // err_download_track; the rest of the layout is left as it was.
                            String message = errorRoot.getResources().getString(R.string.err_download_track);
                            message.getClass();
                            AppUi.createSnackbar(errorRoot, message);
                        } else {
                            playerScreenBinding.panel.setVisibility(View.GONE);
                            ((Function0) cameraViewModel.onLoadError).invoke();
                        }
                    }
                }
                // Adapter scrolling and theme submission happen only when there is no error.
                if (loadStep == null) {
                    if (uiState.scrollToFirstRecommendedSoundTrack) {
                        // The scroll is queued until the adapter has applied the list submitted
                        // above, so it acts on the new items.
                        autoCutAdapter.doAfterUpdate(new FragmentRunnable(prireNixFragment, 4));
                    }
                    // Themes are submitted only outside the loading state and while the fragment
                    // is at least STARTED; emissions outside that window leave the theme list as
                    // it was.
                    if (loadingThemesState == null && prireNixFragment.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.STARTED) >= 0) {
                        prireNixFragment.getTrackAdapter().submitItems(uiState.themes);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // A null value means close the volume panel; a non-null value means open it with
                // the given levels.
                AdvancedAudioVolumeParams advancedAudioVolumeParams = (AdvancedAudioVolumeParams) value;
                CameraViewModel cameraViewModel2 = prireNixFragment.uiController;
                if (cameraViewModel2 != null) {
                    LambdaDispatcher lambdaDispatcher = cameraViewModel2.animationCallback;
                    PlayerScreenBinding playerScreenBinding2 = cameraViewModel2.binding;
                    if (advancedAudioVolumeParams == null) {
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) playerScreenBinding2.controls.b;
                        // Both steps check that the volume panel, controls.b, is visible, so
                        // closing an already hidden panel does nothing.
                        if (constraintLayout2.getVisibility() == View.VISIBLE) {
                            cameraViewModel2.setControlsEnabled(false);
                        }
                        if (constraintLayout2.getVisibility() == View.VISIBLE) {
                            cameraViewModel2.setRecommendedSoundsVisible(true);
                            ConstraintLayout constraintLayout3 = (ConstraintLayout) playerScreenBinding2.overlay.rootView;
                            ValueAnimator[] animators = new ValueAnimator[2];
                            View view3 = playerScreenBinding2.root;
                            // Dimensions are read as pixels and turned into floats. The card's
                            // offset is negated here, while opening uses the same dimension
                            // unnegated, so the two moves are opposite.
                            float soundHeight = view3.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_height) * 1.0F;
                            float volumeHeight = view3.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_volume_height) * 1.0F;
                            float volumeTranslation = view3.getResources().getDimensionPixelSize(R.dimen.ai_clipping_translation_recommended_sound_volume) * -1.0F;
                            RoundedConstraintLayout card = playerScreenBinding2.card;
                            animators[0] = AppUtils.createScaleAnimator(card, 0.75F);
                            animators[1] = ViewAnimations.translateBy(card, volumeTranslation);
                            // One sequence, passed 0L, scales the card to 0.75 and shifts it,
                            // slides the overlay in and up by the sound row height, and slides the
                            // volume panel out and down by the volume height.
                            ViewAnimations.playSequence(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(animators, ViewAnimations.slideInUp(constraintLayout3)), ViewAnimations.translateBy(constraintLayout3, -soundHeight)), ViewAnimations.slideOutDown(constraintLayout2)), ViewAnimations.translateBy(constraintLayout2, volumeHeight)), 0L, new ValueFactory(20), new VisibilityAction(constraintLayout3, constraintLayout2, playerScreenBinding2, 0), lambdaDispatcher, null, 41);
                            // A separate single-animator sequence scales the subtitle to 1.25 with
                            // the HIDE_VOLUME callbacks and state; opening uses 0.95 with the
                            // SHOW_VOLUME ones.
                            ViewAnimations.playSequence(new ValueAnimator[]{AppUtils.createScaleAnimator(playerScreenBinding2.subtitle, 1.25F)}, 250L, FadeInCallbacks.HIDE_VOLUME_START, FadeInCallbacks.HIDE_VOLUME_END, FadeInStates.HIDE_VOLUME, null, 32);
                        }
                    } else {
                        int additionalVolume = advancedAudioVolumeParams.additionalVolume;
                        int originalVolume = advancedAudioVolumeParams.originalVolume;
                        boolean additionalAvailable = advancedAudioVolumeParams.additionalAvailable;
                        boolean originalAvailable = advancedAudioVolumeParams.originalAvailable;
                        PreviewControls previewControls = playerScreenBinding2.controls;
                        ConstraintLayout constraintLayout4 = (ConstraintLayout) previewControls.b;
                        View view4 = playerScreenBinding2.root;
                        // The panel is opened and its controls filled only when it is not yet
                        // visible. Later emissions while it is open change nothing, so the sliders
                        // stay under the user's control.
                        if (constraintLayout4.getVisibility() != View.VISIBLE) {
                            cameraViewModel2.setRecommendedSoundsVisible(false);
                            float dimensionPixelSize = view4.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_volume_height) * 1.0F;
                            AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) previewControls.f;
                            ConstraintLayout constraintLayout5 = (ConstraintLayout) playerScreenBinding2.overlay.rootView;
                            float dimensionPixelSize2 = view4.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_height) * 1.0F;
                            ValueAnimator[] animators2 = new ValueAnimator[2];
                            float volumeTranslation2 = view4.getResources().getDimensionPixelSize(R.dimen.ai_clipping_translation_recommended_sound_volume) * 1.0F;
                            RoundedConstraintLayout card2 = playerScreenBinding2.card;
                            // Opening mirrors closing: the card is scaled to 1.05 and moved by the
                            // positive offset, the panel slides in and up, and the overlay slides
                            // out and down.
                            animators2[0] = AppUtils.createScaleAnimator(card2, 1.05F);
                            animators2[1] = ViewAnimations.translateBy(card2, volumeTranslation2);
                            ViewAnimations.playSequence(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(animators2, ViewAnimations.slideInUp(constraintLayout4)), ViewAnimations.translateBy(constraintLayout4, -dimensionPixelSize)), ViewAnimations.slideOutDown(constraintLayout5)), ViewAnimations.translateBy(constraintLayout5, dimensionPixelSize2)), 0L, new LayoutAction(constraintLayout4, playerScreenBinding2, 1), new LayoutAction(constraintLayout5, playerScreenBinding2, 2), lambdaDispatcher, null, 41);
                            ViewAnimations.playSequence(new ValueAnimator[]{AppUtils.createScaleAnimator(playerScreenBinding2.subtitle, 0.95F)}, 250L, FadeInCallbacks.SHOW_VOLUME_START, FadeInCallbacks.SHOW_VOLUME_END, FadeInStates.SHOW_VOLUME, null, 32);
                            AppCompatSeekBar appCompatSeekBar2 = (AppCompatSeekBar) previewControls.e;
                            TextView textView3 = previewControls.d;
                            TextView textView4 = (TextView) previewControls.g;
                            // Seek bar f and label g carry the original volume, and seek bar e and
                            // label d the added volume. Each group's enabled state follows its own
                            // availability flag.
                            appCompatSeekBar.setEnabled(originalAvailable);
                            appCompatSeekBar.setProgress(originalVolume);
                            textView4.setEnabled(originalAvailable);
                            ((TextView) previewControls.h).setEnabled(originalAvailable);
                            CameraViewModel.setPercentText(textView4, originalVolume);
                            previewControls.a.setEnabled(additionalAvailable);
                            textView3.setEnabled(additionalAvailable);
                            appCompatSeekBar2.setEnabled(additionalAvailable);
                            appCompatSeekBar2.setProgress(additionalVolume);
                            CameraViewModel.setPercentText(textView3, additionalVolume);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // The track adjust panel, preview.e, follows the same open and close pattern as
                // the volume panel: null closes it, and a non-null value opens it if hidden and
                // then always refreshes its contents.
                AdjustTrackState adjustTrackState = (AdjustTrackState) value;
                CameraViewModel cameraViewModel3 = prireNixFragment.uiController;
                if (cameraViewModel3 != null) {
                    PlayerScreenBinding playerScreenBinding3 = cameraViewModel3.binding;
                    ImageLoading imageLoading2 = prireNixFragment.musicEffectProvider.getValue();
                    LambdaDispatcher lambdaDispatcher2 = cameraViewModel3.animationCallback;
                    imageLoading2.getClass();
                    if (adjustTrackState != null) {
                        AdjustTrack currentTrack = adjustTrackState.track;
                        if (currentTrack != null) {
                            String trackName = currentTrack.track.trackName;
                        }
                    }
                    if (adjustTrackState == null) {
                        ConstraintLayout constraintLayout6 = (ConstraintLayout) playerScreenBinding3.preview.e;
                        if (constraintLayout6.getVisibility() == View.VISIBLE) {
                            cameraViewModel3.setControlsEnabled(false);
                        }
                        if (constraintLayout6.getVisibility() == View.VISIBLE) {
                            cameraViewModel3.setRecommendedSoundsVisible(true);
                            ConstraintLayout constraintLayout7 = (ConstraintLayout) playerScreenBinding3.overlay.rootView;
                            ValueAnimator[] animators3 = new ValueAnimator[2];
                            View view5 = playerScreenBinding3.root;
                            float soundHeight3 = view5.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_height) * 1.0F;
                            float adjustHeight = view5.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_adjust_height) * 1.0F;
                            float adjustTranslation = view5.getResources().getDimensionPixelSize(R.dimen.ai_clipping_translation_recommended_sound_adjust) * -1.0F;
                            RoundedConstraintLayout card3 = playerScreenBinding3.card;
                            // Closing scales the card to 0.75 with the adjust dimensions, where
                            // opening scales it to 0.9.
                            animators3[0] = AppUtils.createScaleAnimator(card3, 0.75F);
                            animators3[1] = ViewAnimations.translateBy(card3, adjustTranslation);
                            ViewAnimations.playSequence(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(animators3, ViewAnimations.slideInUp(constraintLayout7)), ViewAnimations.translateBy(constraintLayout7, -soundHeight3)), ViewAnimations.slideOutDown(constraintLayout6)), ViewAnimations.translateBy(constraintLayout6, adjustHeight)), 0L, new ValueFactory(22), new VisibilityAction(constraintLayout7, constraintLayout6, playerScreenBinding3, 1), lambdaDispatcher2, null, 41);
                            ViewAnimations.playSequence(new ValueAnimator[]{AppUtils.createScaleAnimator(playerScreenBinding3.subtitle, 1.25F)}, 250L, FadeInCallbacks.HIDE_ADJUST_START, FadeInCallbacks.HIDE_ADJUST_END, FadeInStates.HIDE_ADJUST, null, 32);
                        }
                    } else {
                        AdjustTrack adjustTrack = adjustTrackState.track;
                        PreviewControls previewControls2 = playerScreenBinding3.preview;
                        ConstraintLayout constraintLayout8 = (ConstraintLayout) previewControls2.e;
                        View view6 = playerScreenBinding3.root;
                        if (constraintLayout8.getVisibility() != View.VISIBLE) {
                            // Opening hides the recommended sounds before animating, and closing
                            // shows them again.
                            cameraViewModel3.setRecommendedSoundsVisible(false);
                            float dimensionPixelSize3 = view6.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_adjust_height) * 1.0F;
                            ConstraintLayout constraintLayout9 = (ConstraintLayout) playerScreenBinding3.overlay.rootView;
                            float dimensionPixelSize4 = view6.getResources().getDimensionPixelSize(R.dimen.ai_clipping_recommended_sound_height) * 1.0F;
                            ValueAnimator[] animators4 = new ValueAnimator[2];
                            float adjustTranslation2 = view6.getResources().getDimensionPixelSize(R.dimen.ai_clipping_translation_recommended_sound_adjust) * 1.0F;
                            RoundedConstraintLayout card4 = playerScreenBinding3.card;
                            animators4[0] = AppUtils.createScaleAnimator(card4, 0.9F);
                            animators4[1] = ViewAnimations.translateBy(card4, adjustTranslation2);
                            ViewAnimations.playSequence(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(animators4, ViewAnimations.slideInUp(constraintLayout8)), ViewAnimations.translateBy(constraintLayout8, -dimensionPixelSize3)), ViewAnimations.slideOutDown(constraintLayout9)), ViewAnimations.translateBy(constraintLayout9, dimensionPixelSize4)), 0L, new LayoutAction(constraintLayout8, playerScreenBinding3, 4), new LayoutAction(constraintLayout9, playerScreenBinding3, 5), lambdaDispatcher2, null, 41);
                            ViewAnimations.playSequence(new ValueAnimator[]{AppUtils.createScaleAnimator(playerScreenBinding3.subtitle, 1.1F)}, 250L, FadeInCallbacks.SHOW_ADJUST_START, FadeInCallbacks.SHOW_ADJUST_END, FadeInStates.SHOW_ADJUST, null, 32);
                        }
                        // Unlike the volume panel, the track view is refreshed on every non-null
                        // emission, even when the panel was already open.
                        TrackCutView trackCutView = (TrackCutView) previewControls2.g;
                        trackCutView.setNumBlocksThreshold(1000);
                        long audioDurationMs = adjustTrack.audioDurationMs;
                        List soundWave = adjustTrack.soundWave;
                        PrireNixTrack prireNixTrack = adjustTrack.track;
                        long videoDurationMs = adjustTrack.videoDurationMs;
                        trackCutView.setCurrentTimeMs(audioDurationMs);
                        trackCutView.setDurationMs(videoDurationMs);
                        // With an empty sound wave, no wave is passed and a layout is only
                        // requested.
                        if (soundWave.isEmpty()) {
                            trackCutView.requestLayout();
                        } else {
                            trackCutView.setSoundWave(soundWave);
                        }
                        // The scroll to the start position happens now only when the view is laid
                        // out with no layout pending. Otherwise it is handed to a one-shot layout
                        // listener given the controls and this state.
                        if (!trackCutView.isLaidOut() || trackCutView.isLayoutRequested()) {
                            trackCutView.addOnLayoutChangeListener(new OneShotLayoutAction(7, previewControls2, adjustTrackState));
                        } else {
                            trackCutView.scrollToTimeMs(adjustTrack.startPosition);
                        }
                        AppCompatImageView appCompatImageView = (AppCompatImageView) previewControls2.b;
                        // The image URL is parsed as is; Uri.parse does not validate it.
                        Uri parse = Uri.parse(prireNixTrack.imageUrl);
                        parse.getClass();
                        // The cover is loaded with corner rounding taken from
                        // auto_cut_music_collection_image_rounding.
                        ImageLoading.loadWithOptions(imageLoading2, appCompatImageView, parse, null, null, view6.getResources().getDimensionPixelSize(R.dimen.auto_cut_music_collection_image_rounding), 0, 220);
                        // timeStart must be non-null, because the getClass call throws
                        // NullPointerException otherwise; trackDuration is passed as is.
                        String timeStart = adjustTrackState.timeStart;
                        timeStart.getClass();
                        ((AppCompatTextView) playerScreenBinding3.preview.c).setText(timeStart);
                        ((AppCompatTextView) previewControls2.h).setText(adjustTrackState.trackDuration);
                        // The title and artist come from the same PrireNixTrack as the image.
                        previewControls2.d.setText(prireNixTrack.trackName);
                        previewControls2.a.setText(prireNixTrack.artist);
                    }
                }
                return Unit.INSTANCE;
            default:
                // Positions reach the track view only when both the controller and the value are
                // non-null; a null position is ignored.
                Long position = (Long) value;
                CameraViewModel cameraViewModel4 = prireNixFragment.uiController;
                if (cameraViewModel4 != null && position != null) {
                    ((TrackCutView) cameraViewModel4.binding.preview.g).setPlaybackPosition(position);
                }
                return Unit.INSTANCE;
        }
    }
}
