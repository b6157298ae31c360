/*
 * Picks its behavior by the integer type given at construction. createScreen returns an empty
 * ContentItem for types 0 and 1, and otherwise a RequestUi wrapping an Intent that carries the
 * bundle. launch either answers at once with an empty list (types 0 and 1) or opens something on
 * the host: the drafts screen (type 2), a gallery pager (type 3) or a GarneRexBottomSheet built
 * from track extras (any other type). The host reference must point to a FragmentActivity for
 * types 2 and 3 and to a Fragment otherwise, because launch casts it.
 */
package app.stories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.audio.GarneRexBottomSheet;
import app.audio.GarneRexV2Args;
import app.audio2.CropMode;
import app.drafts.DraftsFragment;
import app.effects7.CameraLayoutType;
import app.effects7.Params;
import app.gallery3.MusicSourceType;
import app.gallery3.TrackData;
import app.gallery4.GalleryFragmentFactory;
import app.gallery4.GalleryPagerArgs;
import app.gallery4.GalleryPagerFragment;

import camera.CameraFragment;

import com.circliva.circliva.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;


import extras.ParamsParser;

public final class ModuleScreenProvider implements ScreenProvider {
    /**
     * Selects the branch in getName, createScreen and launch; types 0-3 have their own cases and
     * any other value takes the default.
     */
    public final int type;

    public ModuleScreenProvider(int type) {
        this.type = type;
    }

    private void onResumeScreen(WeakReference host) {}

    private void onPauseScreen(WeakReference host) {}

    private void onDestroyScreen(WeakReference host) {}

    private void onSaveScreen(WeakReference host) {}

    private void onDetachScreen(WeakReference host) {}

    @Override
    public String getName() {

        // Every type yields an empty name.
        return switch (this.type) {
            case 0 -> "";
            case 1 -> "";
            case 2 -> "";
            case 3 -> "";
            default -> "";
        };
    }

    @Override
    public Screen createScreen(Context context, Bundle bundle) {
        return switch (this.type) {
            // Types 0 and 1 yield an empty ContentItem. Type 1 also logs an error and shows a
            // short toast.
            case 0 -> new ContentItem(CollectionsKt.emptyList());
            case 1 -> {
                Log.e("MediaContentProvider", "!!! Add ve-gallery-sdk module to start from Gallery !!!", null);
                Toast.makeText(context, "Cannot open Gallery screen", Toast.LENGTH_SHORT).show();
                yield new ContentItem(CollectionsKt.emptyList());
            }
            // Type 2, type 3 and the default build the same RequestUi; only launch tells them
            // apart.
            case 2 -> {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                yield new RequestUi(intent);
            }
            case 3 -> {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                yield new RequestUi(intent);
            }
            default -> {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                yield new RequestUi(intent);
            }
        };
    }

    @Override
    public void onStart(WeakReference host) {
    }

    @Override
    public void launch(WeakReference host, Intent intent, Function1 onResult) {
        switch (this.type) {
            // Only types 0 and 1 call onResult; the other branches open UI and never invoke it.
            case 0 -> onResult.invoke(CollectionsKt.emptyList());
            case 1 -> onResult.invoke(CollectionsKt.emptyList());
            case 2 -> {
                // If the weak reference has been cleared, the launch does nothing.
                FragmentActivity activity = (FragmentActivity) host.get();
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if (fragmentManager != null) {
                        // The tag lookup keeps repeated launches from stacking a second drafts
                        // screen.
                        if (fragmentManager.findFragmentByTag("DraftsFragment") == null) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            int enterAnim = R.anim.anim_slide_in_right;
                            int popEnterAnim = R.anim.anim_slide_in_left;
                            // Slide-in animations are used for enter and pop-enter, and 0 means no
                            // exit animation.
                            transaction.setCustomAnimations(enterAnim, 0, popEnterAnim, 0);
                            DraftsFragment.Companion.getClass();
                            transaction.replace(R.id.videoCreationFragmentContainer, new DraftsFragment(), "DraftsFragment");
                            // The back-stack entry lets back pop the drafts screen and restore
                            // what the container held before.
                            transaction.addToBackStack("DraftsFragment");
                            transaction.commit();
                        }
                    }
                }

            }
            case 3 -> {
                // Without extras, nothing opens.
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The media types list becomes three flags that record whether it holds Video,
                    // Image and All.
                    Params mediaParams = ParamsParser.parseParams(extras);
                    List types = mediaParams.types;
                    CameraLayoutType mode = mediaParams.mode;
                    boolean hasVideo = types.contains(CropMode.Video);
                    boolean hasImage = types.contains(CropMode.Image);
                    boolean hasAll = types.contains(CropMode.All);
                    int maxCount = mediaParams.maxCount;
                    int minCount = mediaParams.minCount;
                    Parcelable template = mediaParams.template;
                    GalleryPagerArgs pagerArgs = new GalleryPagerArgs(hasVideo, hasImage, hasAll, maxCount, minCount, mode, template);
                    FragmentActivity activity = (FragmentActivity) host.get();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            // Same tag guard as in the drafts branch, so only one gallery pager is
                            // added.
                            if (fragmentManager.findFragmentByTag("GalleryPagerFragment") == null) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                GalleryPagerFragment.Companion.getClass();
                                transaction.replace(R.id.videoCreationFragmentContainer, GalleryFragmentFactory.newArgumentsFragment(pagerArgs), "GalleryPagerFragment");
                                transaction.addToBackStack("GalleryPagerFragment");
                                transaction.commit();
                            }
                        }
                    }
                }

            }
            default -> {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Serializable serializable = extras.getSerializable("EXTRA_TRACK_TYPE");
                    MusicSourceType trackType;
                    // A missing or differently typed track type falls back to
                    // MusicSourceType.TRACK.
                    if (serializable instanceof MusicSourceType) {
                        trackType = (MusicSourceType) serializable;
                    } else {
                        trackType = null;
                    }

                    MusicSourceType resolvedType = trackType;
                    if (trackType == null) {
                        resolvedType = MusicSourceType.TRACK;
                    }
                    // Missing duration extras read as 0.
                    TrackData lastTrack = (TrackData) extras.getParcelable("EXTRA_LAST_PROVIDED_TRACK");
                    long minTrackDurationMs = extras.getLong("EXTRA_MIN_TRACK_DURATION_MS", 0L);
                    long videoDurationMs = extras.getLong("EXTRA_VIDEO_DURATION_MS", 0L);
                    // In this branch the host must reference a Fragment.
                    Fragment fragment = (Fragment) host.get();
                    if (fragment != null) {
                        // Whether the caller is a CameraFragment is passed on as the first
                        // argument.
                        boolean fromCamera = fragment instanceof CameraFragment;
                        GarneRexV2Args browserArgs = new GarneRexV2Args(fromCamera, lastTrack, resolvedType, minTrackDurationMs, videoDurationMs, 0L, false);
                        GarneRexBottomSheet.Companion.getClass();
                        // The sheet is shown with the host fragment's child fragment manager under
                        // the tag ABV2, so its lifecycle follows that fragment.
                        GarneRexBottomSheet.Companion.newInstance(browserArgs).show(fragment.getChildFragmentManager(), "ABV2");
                    }
                }

            }
        }
    }
}
