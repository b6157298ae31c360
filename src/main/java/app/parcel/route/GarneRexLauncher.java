/*
 * Opens the music-picking screen in two steps. createScreen copies the cutting flag, start
 * position and local-source flag from the params into fields and wraps the params in a RequestUi
 * intent. launch later reads that intent's extras and shows one of two bottom sheets on the
 * fragment held by the weak reference. The fields carry state between the two calls, so
 * createScreen must run first; before it they hold false and 0. getName also reads localEnabled,
 * so its result can change after createScreen.
 */
package app.parcel.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.audio.GarneRexBottomSheet;
import app.audio.GarneRexArgs;
import app.audio.GarneRexFragment;
import app.audio.GarneRexV2Args;
import app.gallery3.MusicSourceType;
import app.gallery3.TrackData;
import app.stories.RequestUi;
import app.stories.Screen;
import app.stories.ScreenProvider;

import camera.CameraFragment;


import connectivity.ApplicationContextHelper;

import java.lang.ref.WeakReference;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;

public final class GarneRexLauncher implements ScreenProvider {
    public boolean requireCutting;
    public long fromPositionMs;
    public boolean localEnabled;
    // The screen's media licence: nothing in the app grants one, so it stays false.
    public boolean isMediaLicense;

    @Override
    public final String getName() {
        if (localEnabled) {
            return "local";
        }
        return "mubert";
    }

    @Override
    public final Screen createScreen(Context context, Bundle params) {
        context.getClass();
        // Cutting defaults to true when the key is absent.
        this.requireCutting = params.getBoolean("EXTRA_REQUIRE_CUTTING", true);
        this.fromPositionMs = params.getLong("EXTRA_FROM_POSITION", 0L);
        Bundle trackBundle = params.getBundle("EXTRA_TRACK_BUNDLE");
        // A missing track bundle turns the local source on. A bundle without EXTRA_ENABLE_LOCAL
        // turns it off, because getBoolean then returns false.
        boolean enableLocal = trackBundle != null ? trackBundle.getBoolean("EXTRA_ENABLE_LOCAL") : true;
        this.localEnabled = enableLocal;
        Intent intent = new Intent();
        intent.putExtras(params);
        return new RequestUi(intent);
    }

    @Override
    public final void onStart(WeakReference activityRef) {
    }

    @Override
    public final void launch(WeakReference activityRef, Intent intent, Function1 onResult) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            MusicSourceType trackType;
            Object serializable = extras.getSerializable("EXTRA_TRACK_TYPE");
            // An absent extra and a value of any other type both end up as MusicSourceType.TRACK.
            if (serializable instanceof MusicSourceType) {
                trackType = (MusicSourceType) serializable;
            } else {
                trackType = null;
            }
            if (trackType == null) {
                trackType = MusicSourceType.TRACK;
            }
            TrackData lastProvidedTrack = extras.getParcelable("EXTRA_LAST_PROVIDED_TRACK");
            // Missing durations read as 0.
            long minTrackDurationMs = extras.getLong("EXTRA_MIN_TRACK_DURATION_MS", 0L);
            long videoDurationMs = extras.getLong("EXTRA_VIDEO_DURATION_MS", 0L);
            // The reference must hold a Fragment or be cleared, or the cast throws. When it is
            // cleared, nothing is shown.
            Fragment fragment = (Fragment) activityRef.get();
            if (fragment != null) {
                if (this.localEnabled) {
                    // Only a CameraFragment host makes the sheet follow the active audio track.
                    boolean observeActiveAudioTrack = fragment instanceof CameraFragment;
                    boolean requireCutting = this.requireCutting;
                    long fromPositionMs = this.fromPositionMs;
                    // Unlike the fallback path, these args also carry the video duration and the
                    // start position and cutting flag saved by createScreen.
                    GarneRexV2Args args = new GarneRexV2Args(observeActiveAudioTrack, lastProvidedTrack, trackType, minTrackDurationMs, videoDurationMs, fromPositionMs, requireCutting);
                    GarneRexBottomSheet.Companion.getClass();
                    GarneRexBottomSheet.Companion.newInstance(args).show(fragment.getChildFragmentManager(), "ABV2");
                    return;
                }
                // The fallback sheet gets its args in a bundle under EXTRA_AUDIO_BROWSER_ARGS
                // rather than through a factory method.
                Pair[] pairs = new Pair[1];
                GarneRexArgs args = new GarneRexArgs(fragment instanceof CameraFragment, lastProvidedTrack, trackType, minTrackDurationMs);
                GarneRexFragment.Companion.getClass();
                GarneRexFragment garneRexFragment = new GarneRexFragment();
                pairs[0] = TuplesKt.to("EXTRA_AUDIO_BROWSER_ARGS", args);
                garneRexFragment.setArguments(ApplicationContextHelper.toBundle(pairs));
                garneRexFragment.show(fragment.getChildFragmentManager(), "GarneRexBottomSheet");
            }
        }
    }
}
