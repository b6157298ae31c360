/*
 * Offers a screen named "zalvaza" that shows a track browser. createScreen stores the cutting flag
 * and start position from the bundle, then wraps the bundle in an Intent for RequestUi. launch
 * later reads the track extras from an intent and shows GarneRexBottomSheet from the referenced
 * fragment. Those two fields carry state from createScreen into launch. If launch runs first, they
 * hold false and 0.
 */
package app.zalvaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.audio.GarneRexBottomSheet;
import app.audio.GarneRexV2Args;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

import app.gallery3.TrackData;
import app.gallery3.MusicSourceType;
import app.stories.RequestUi;
import app.stories.ScreenProvider;
import app.stories.Screen;
import camera.CameraFragment;

public final class ZalvazaCutterLauncher implements ScreenProvider {

    public boolean requireCutting;

    public long fromPosition;

    @Override // app.stories.ScreenProvider
    public final String getName() {
        return "zalvaza";
    }

    @Override // app.stories.ScreenProvider
    public final Screen createScreen(Context context, Bundle bundle) {
        // With the extras absent, cutting is required and the start position is 0.
        this.requireCutting = bundle.getBoolean("EXTRA_REQUIRE_CUTTING", true);
        this.fromPosition = bundle.getLong("EXTRA_FROM_POSITION", 0L);
        Intent intent = new Intent();
        // All bundle entries are copied into the intent, so launch can read them back as extras.
        intent.putExtras(bundle);
        return new RequestUi(intent);
    }

    @Override // app.stories.ScreenProvider
    public final void onStart(WeakReference weakReference) {
    }

    @Override // app.stories.ScreenProvider
    public final void launch(WeakReference weakReference, Intent intent, Function1 function1) {
        MusicSourceType musicSourceType;
        Bundle extras = intent.getExtras();
        boolean fromCamera = false;
        // An intent without extras shows nothing.
        if (extras == null) {
            return;
        }
        // A missing value, or one of another type, ends up as MusicSourceType.TRACK through the
        // null check below.
        Serializable serializable = extras.getSerializable("EXTRA_TRACK_TYPE");
        if (serializable instanceof MusicSourceType) {
            musicSourceType = (MusicSourceType) serializable;
        } else {
            musicSourceType = null;
        }
        if (musicSourceType == null) {
            musicSourceType = MusicSourceType.TRACK;
        }
        MusicSourceType trackType = musicSourceType;
        // This may be null when no track was given, and it is passed on as is.
        TrackData trackData = (TrackData) extras.getParcelable("EXTRA_LAST_PROVIDED_TRACK");
        // Both durations default to 0 when absent.
        long minDurationMs = extras.getLong("EXTRA_MIN_TRACK_DURATION_MS", 0L);
        long videoDurationMs = extras.getLong("EXTRA_VIDEO_DURATION_MS", 0L);
        // A fragment that has already been collected means nothing is shown.
        Fragment fragment = (Fragment) weakReference.get();
        if (fragment != null) {
            // fromCamera is true only when the host is a CameraFragment.
            if (fragment instanceof CameraFragment) {
                fromCamera = true;
            }
            // The start position and cutting flag come from the last createScreen call, not from
            // this intent.
            GarneRexV2Args garneRexV2Args = new GarneRexV2Args(fromCamera, trackData, trackType, minDurationMs, videoDurationMs, this.fromPosition, this.requireCutting);
            // The browser is shown with the fragment's getChildFragmentManager() under the tag "ABV2".
            GarneRexBottomSheet.Companion.newInstance(garneRexV2Args).show(fragment.getChildFragmentManager(), "ABV2");
        }
    }
}
