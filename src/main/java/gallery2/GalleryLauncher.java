/*
 * Opens the gallery picker inside the video-creation screen. launch reads the request parameters
 * from the intent extras and packs the media types, selection limits, camera layout and template
 * into GalleryPagerArgs. It then puts a GalleryPagerFragment into videoCreationFragmentContainer,
 * either replacing the current content or adding on top of it, depending on the replace flag given
 * at construction. createScreen only wraps the bundle into an Intent for a RequestUi.
 */
package gallery2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.circliva.circliva.R;

import app.audio2.CropMode;
import app.effects7.CameraLayoutType;
import app.effects7.Params;
import app.gallery4.GalleryFragmentFactory;
import app.gallery4.GalleryPagerArgs;
import app.gallery4.GalleryPagerFragment;
import app.stories.RequestUi;
import app.stories.Screen;
import app.stories.ScreenProvider;

import extras.ParamsParser;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class GalleryLauncher implements ScreenProvider {
    public final boolean replace;

    public GalleryLauncher(boolean replace) {
        this.replace = replace;
    }

    @Override
    public final String getName() {
        // The name is always empty.
        return "";
    }

    @Override
    public final Screen createScreen(Context context, Bundle bundle) {
        // Only a null check is done here; the context is not used otherwise.
        context.getClass();
        Intent intent = new Intent();
        intent.putExtras(bundle);
        return new RequestUi(intent);
    }

    @Override
    public final void onStart(WeakReference weakReference) {
    }

    @Override
    public final void launch(WeakReference activityRef, Intent intent, Function1 onResult) {
        // Without extras, launch does nothing at all. onResult is not invoked on any path of this
        // method.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Params params = ParamsParser.parseParams(bundle);
            // The three flags are tested on their own, so types that contain both Video and Image
            // set both videoMode and imageMode.
            boolean videoMode = params.types.contains(CropMode.Video);
            boolean imageMode = params.types.contains(CropMode.Image);
            boolean videoAndImageMode = params.types.contains(CropMode.All);
            int selectionLimit = params.maxCount;
            int minSelectionCount = params.minCount;
            CameraLayoutType cameraLayoutType = params.mode;
            Parcelable parcelable = params.template;
            GalleryPagerArgs galleryPagerArgs = new GalleryPagerArgs(videoMode, imageMode, videoAndImageMode, selectionLimit, minSelectionCount, cameraLayoutType, parcelable);
            if (this.replace) {
                // The reference must hold a Fragment, or the cast throws ClassCastException. If
                // the reference has been cleared, the method falls through and shows nothing.
                Fragment activity = (Fragment) activityRef.get();
                if (activity != null) {
                    // requireActivity throws IllegalStateException when the fragment is not
                    // attached to an activity.
                    FragmentManager fragmentManager = activity.requireActivity().getSupportFragmentManager();
                    if (fragmentManager != null) {
                        GalleryPagerFragment fragment = GalleryFragmentFactory.newArgumentsFragment(galleryPagerArgs);
                        String tag = "GalleryPagerFragment";
                        int resourceId = R.id.videoCreationFragmentContainer;
                        // The two branches differ only in replacing versus adding and in this
                        // back-stack flag: false here and true for add.
                        boolean addToBackStack = false;
                        com.bumptech.glide.CommonHelpers.replaceFragment(fragmentManager, fragment, tag, resourceId, addToBackStack);
                        return;
                    }
                }
            } else {
                Fragment activity2 = (Fragment) activityRef.get();
                if (activity2 != null) {
                    FragmentManager fragmentManager = activity2.requireActivity().getSupportFragmentManager();
                    if (fragmentManager != null) {
                        GalleryPagerFragment fragment = GalleryFragmentFactory.newArgumentsFragment(galleryPagerArgs);
                        String tag = "GalleryPagerFragment";
                        int resourceId = R.id.videoCreationFragmentContainer;
                        boolean addToBackStack = true;
                        com.bumptech.glide.CommonHelpers.addFragment(fragmentManager, fragment, tag, resourceId, addToBackStack);
                    }
                }
            }
        }
    }
}
