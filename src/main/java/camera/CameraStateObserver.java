/*
 * Dispatches camera-screen state events to a CameraFragment, with the constructor's mode deciding
 * how onChanged reads its payload. Every branch unwraps a ConsumableValue and returns quietly if
 * the wrapper or the consumed payload is null. Modes 0 to 7 cover these events: toggling beauty,
 * confirming the selection, adding a recorded segment, handling a captured picture, keeping the
 * screen on, setting the quick-action placeholder icon, restoring a session and showing a
 * headphones hint. Any other mode opens the mask-to-record premium dialog. The branches reach the
 * UI through the fragment's binding, its view model and its host callback.
 */
package camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import app.audio2.MediaItem;
import app.dialog.AlertDialogHelper;
import app.effects7.ImageLoading;
import app.effects7.VideoSourceType;
import app.layout.TwoViewBinding;
import session.SessionType;
import app.premium.PremiumFeature;
import app.stories.ConsumableValue;
import blur.BlurProcessor;
import blur.BitmapCallback;
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.core.ui.widget.WaitDialogView;
import com.fenriro.sdk.core.ui.widget.blur.BlurView;
import com.fenriro.sdk.ve.flow.VideoCreationActivity;
import com.circliva.circliva.R;
import common.WhenBranches;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import session.Session;

public final class CameraStateObserver implements Observer {
    public final int mode;
    public final CameraFragment fragment;
    public CameraStateObserver(CameraFragment cameraFragment, int mode) {
        this.mode = mode;
        this.fragment = cameraFragment;
    }
    @Override
    public final void onChanged(Object p) {
        // Stays false unless mode 6 finds a current isMaskApplied event. No other branch reads it.
        boolean beautyEnabled = false;
        final CameraFragment cameraFragment = fragment;
        switch (mode) {
            case 3: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final PictureParams pictureParams = (PictureParams)consumableValue.consume();
                    if (pictureParams != null) {
                        // A non-null URI hands the picture to the host's photo editor. The wait
                        // dialog's blur view then has its processor released, its RenderScript
                        // destroyed, and both the processor and the scaled bitmap cleared.
                        final Uri photoUri = pictureParams.photoUri;
                        if (photoUri != null) {
                            ScreenContract callback;
                            // The editor opens only when a host callback is attached. The blur
                            // cleanup below runs either way.
                            if ((callback = cameraFragment.callback) != null) {
                                ((VideoCreationActivity)callback).openPhotoEditor(photoUri);
                            }
                            final BlurView blurView = (BlurView)cameraFragment.getBinding().waitDialog.getBindings().firstView;
                            final BitmapCallback renderer = blurView.blurProcessor;
                            // release() and renderScript.destroy() run only for an existing
                            // processor. Both fields are nulled in every case, so the view keeps
                            // no reference to the old processor or bitmap.
                            if (renderer != null) {
                                final BlurProcessor processor = (BlurProcessor)renderer;
                                processor.release();
                                processor.renderScript.destroy();
                            }
                            blurView.blurProcessor = null;
                            blurView.scaledBitmap = null;
                            return;
                        }
                        // Without a URI the bitmap is shown as a preview. The torch is switched
                        // off first, then the wait dialog and both of its views are made visible.
                        final Bitmap bitmap = pictureParams.bitmap;
                        cameraFragment.getViewModel().setTorchEnabled(false);
                        final WaitDialogView waitDialog = cameraFragment.getBinding().waitDialog;
                        waitDialog.setVisibility(View.VISIBLE);
                        final TwoViewBinding bindings = waitDialog.getBindings();
                        ((AppCompatImageView)bindings.secondView).setImageBitmap(bitmap);
                        ((BlurView)bindings.firstView).setVisibility(View.VISIBLE);
                        ((AppCompatImageView)bindings.secondView).setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 7: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final Boolean showHint = (Boolean)consumableValue.consume();
                    if (showHint != null) {
                        // Only true shows the PIP_USE_HEADPHONES premium feature. A false value
                        // does nothing.
                        if (showHint) {
                            cameraFragment.showPremiumFeature(PremiumFeature.PIP_USE_HEADPHONES);
                            return;
                        }
                    }
                }
                return;
            }
            case 1: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final Unit unit = (Unit)consumableValue.consume();
                    if (unit != null) {
                        // The selection is confirmed only while the view model's config is
                        // inactive. Otherwise the event is dropped.
                        if (!cameraFragment.getViewModel().config.isActive) {
                            cameraFragment.confirmSelection();
                        }
                    }
                }
                return;
            }
            case 6: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    Session session = (Session)consumableValue.consume();
                    if (session != null) {
                        // Existing segments and timeline views are cleared before the session is
                        // replayed, so re-adding its records cannot duplicate them.
                        cameraFragment.getViewModel().durationTracker.segments.clear();
                        cameraFragment.getBinding().cameraOverlay.getMainBinding().timeLineRecorder.removeAllViews();
                        final CameraViewModel viewModel = cameraFragment.getViewModel();
                        // With an inactive config, the session is rebuilt with an empty record
                        // list that keeps its type and music track. The replay loop below then
                        // adds nothing.
                        if (!viewModel.config.isActive) {
                            final List emptyList = CollectionsKt.emptyList();
                            session = new Session(session.type, emptyList, session.musicTrack);
                        }
                        // Gallery sessions skip the replay. For other sessions, each non-gallery
                        // record becomes a timeline segment and each gallery record goes to
                        // saveMedia. Durations are recomputed once, after the loop.
                        if (cameraFragment.getSessionType() != SessionType.GALLERY_SESSION) {
                            for (final MediaItem mediaItem : session.videoRecords) {
                                if (mediaItem.getType() != VideoSourceType.GALLERY) {
                                    cameraFragment.addSegment(mediaItem);
                                }
                                else {
                                    cameraFragment.getViewModel().saveMedia(mediaItem);
                                }
                            }
                            cameraFragment.updateVideoDurations();
                        }
                        // Reads the current mask event's value field directly, without calling
                        // consume(). When the LiveData holds no event, beauty is turned off.
                        final ConsumableValue event = (ConsumableValue)cameraFragment.getViewModel().isMaskApplied.getValue();
                        if (event != null) {
                            beautyEnabled = ((Boolean)event.value).booleanValue();
                        }
                        cameraFragment.setBeautyEnabled(beautyEnabled);
                        return;
                    }
                }
                return;
            }
            case 0: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    // The unboxed flag goes straight to setBeautyEnabled.
                    final Boolean enabled = (Boolean)consumableValue.consume();
                    if (enabled != null) {
                        cameraFragment.setBeautyEnabled((boolean)enabled);
                        return;
                    }
                }
                return;
            }
            case 2: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final MediaItem mediaItem = (MediaItem)consumableValue.consume();
                    if (mediaItem != null) {
                        // The recorded item is appended, durations are refreshed and onLaunched is
                        // called, all before the config check below.
                        cameraFragment.addSegment(mediaItem);
                        cameraFragment.updateVideoDurations();
                        cameraFragment.onLaunched();
                        // With config inactive the selection is confirmed. Otherwise the wait
                        // dialog is hidden.
                        if (!cameraFragment.getViewModel().config.isActive) {
                            cameraFragment.confirmSelection();
                            return;
                        }
                        cameraFragment.getBinding().waitDialog.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            }
            case 5: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final PlaceholderState placeholderState = (PlaceholderState)consumableValue.consume();
                    if (placeholderState != null) {
                        // EmptyPlaceholder resets the third quick-action icon: its background is
                        // removed, its image becomes the overlay's speedContainerRes, and the
                        // empty content description is applied.
                        if (placeholderState instanceof EmptyPlaceholder) {
                            final CameraOverlayView cameraOverlay = cameraFragment.getBinding().cameraOverlay;
                            final TitledImageView icon = cameraOverlay.getMainBinding().controlsQuickAction3;
                            icon.setBackground(null);
                            icon.setImageResource(cameraOverlay.speedContainerRes);
                            icon.setContentDescription(R.string.titled_image_icon_cd_empty);
                            return;
                        }
                        // Content shows its URI in the same icon over the timerResId background.
                        // The image loads only when the overlay has an image loader, sized by
                        // dimensionValue truncated to int. The content description is set either
                        // way.
                        if (placeholderState instanceof Content) {
                            final CameraOverlayView cameraOverlay = cameraFragment.getBinding().cameraOverlay;
                            final Uri imageUri = ((Content)placeholderState).uri;
                            final TitledImageView icon = cameraOverlay.getMainBinding().controlsQuickAction3;
                            icon.setImageBackgroundResource(cameraOverlay.timerResId);
                            final ImageLoading imageLoader = cameraOverlay.currentImageLoader;
                            if (imageLoader != null) {
                                ImageLoading.loadWithOptions(imageLoader, icon.getImageView(), imageUri, null, null, (int)cameraOverlay.dimensionValue, 0, 220);
                            }
                            icon.setContentDescription(R.string.titled_image_icon_cd_resource);
                            return;
                        }
                        // Any PlaceholderState other than the two handled subtypes goes to
                        // WhenBranches.unreachable().
                        WhenBranches.unreachable();
                        return;
                    }
                }
                return;
            }
            case 4: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final Boolean keepScreenOn = (Boolean)consumableValue.consume();
                    if (keepScreenOn != null) {
                        final boolean booleanValue = (boolean)keepScreenOn;
                        // The host callback is cast to VideoCreationActivity to reach its window.
                        final ScreenContract callback = cameraFragment.callback;
                        if (callback != null) {
                            final Activity activity = (VideoCreationActivity)callback;
                            if (booleanValue) {
                                // FLAG_KEEP_SCREEN_ON is
                                // added or cleared to match the value. Nothing happens without a
                                // host callback.
                                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                return;
                            }
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                }
                return;
            }
            // Reached for every mode not handled above. A Unit event opens the
            // USE_MASK_TO_RECORD_VIDEO premium dialog through AlertDialogHelper. The call passes
            // the fragment's context inside a WeakReference, the child fragment manager, and the
            // three UnitFunction instances, each of which only returns Unit.
            default: {
                final ConsumableValue consumableValue = (ConsumableValue)p;
                if (consumableValue != null) {
                    final Unit unit = (Unit)consumableValue.consume();
                    if (unit != null) {
                        final AlertDialogHelper resourceProvider = cameraFragment.getViewModel().resourceProvider;
                        final WeakReference<Context> weakReference = new WeakReference<Context>(cameraFragment.getContext());
                        AlertDialogHelper.show(weakReference, cameraFragment.getChildFragmentManager(), PremiumFeature.USE_MASK_TO_RECORD_VIDEO, UnitFunction.FIRST, UnitFunction.SECOND, UnitFunction.THIRD);
                    }
                }
                return;
            }
        }
    }
}
