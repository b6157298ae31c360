/*
 * Screen provider that opens a track trimming bottom sheet in two steps. createScreen stores the
 * cutting flag and start position from the arguments, then wraps all the arguments in an Intent
 * for RequestUi. launch later reads track details from the Intent's extras and combines them with
 * those stored fields. It shows a GarneRexBottomSheet with tag "ABV2" in the host fragment's child
 * fragment manager. createScreen must run before launch, or the fields stay at false and 0.
 */
package app.injection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.audio.GarneRexBottomSheet;
import app.audio.GarneRexV2Args;
import camera.CameraFragment;
import app.gallery3.MusicSourceType;
import app.gallery3.TrackData;
import app.stories.RequestUi;
import app.stories.Screen;
import app.stories.ScreenProvider;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("all")
public final class TrimmerLauncher implements ScreenProvider {
    public boolean requireCutting;
    public long fromPosition;

    @Override
    public final String getName() {
        return "fenriro";
    }

    @Override
    public final Screen createScreen(Context context, Bundle args) {
        // getClass throws NullPointerException on a null context.
        context.getClass();
        // The bundle default is true, unlike the field's own default of false before createScreen
        // runs.
        requireCutting = args.getBoolean("EXTRA_REQUIRE_CUTTING", true);
        fromPosition = args.getLong("EXTRA_FROM_POSITION", 0L);
        Intent intent = new Intent();
        intent.putExtras(args);
        return new RequestUi(intent);
    }

    @Override
    public final void onStart(WeakReference hostRef) {}

    @Override
    public final void launch(WeakReference hostRef, Intent input, Function1 callback) {
        Bundle extras = input.getExtras();
        // Without extras nothing is shown.
        if (extras != null) {
            Serializable serialized = extras.getSerializable("EXTRA_TRACK_TYPE");
            MusicSourceType trackType;
            // The instanceof check also covers a missing key, which yields null; either way the
            // type falls back to TRACK below.
            if (serialized instanceof MusicSourceType) {
                trackType = (MusicSourceType)serialized;
            } else {
                trackType = null;
            }
            if (trackType == null) {
                trackType = MusicSourceType.TRACK;
            }
            // The track may be null when the extra is absent. It is passed on as is.
            TrackData track = (TrackData)extras.getParcelable("EXTRA_LAST_PROVIDED_TRACK");
            long minDuration = extras.getLong("EXTRA_MIN_TRACK_DURATION_MS", 0L);
            long videoDuration = extras.getLong("EXTRA_VIDEO_DURATION_MS", 0L);
            androidx.fragment.app.Fragment host = (androidx.fragment.app.Fragment)hostRef.get();
            // If the host fragment has been garbage-collected, the weak reference is empty and no
            // sheet is shown.
            if (host != null) {
                // Tells the sheet whether it was opened from a CameraFragment host.
                boolean isCamera = host instanceof CameraFragment;
                boolean requireCutting = this.requireCutting;
                long fromPosition = this.fromPosition;
                GarneRexV2Args args = new GarneRexV2Args(isCamera, track, trackType, minDuration, videoDuration, fromPosition, requireCutting);
                GarneRexBottomSheet.Companion.getClass();
                GarneRexBottomSheet sheet = GarneRexBottomSheet.Companion.newInstance(args);
                sheet.show(host.getChildFragmentManager(), "ABV2");
            }
        }
    }
}
