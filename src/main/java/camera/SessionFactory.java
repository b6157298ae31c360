/*
 * Static helpers for the camera screen. One maps a RecordingSpeed to its CameraSpeed. The other
 * builds a CameraFragment whose arguments carry the track data, picture-in-picture config, session
 * type and extra bundle.
 */
package camera;

import android.os.Bundle;

import app.camera.ar.PipConfig;
import app.gallery3.TrackData;
import session.SessionType;
import app.stories.RecordingSpeed;
import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

public class SessionFactory
{
    public static CameraSpeed fromValue(RecordingSpeed recordingSpeed)
    {
        Object obj = null;
        // Null check: a null recordingSpeed throws NullPointerException before the scan.
        recordingSpeed.getClass();

        // Linear scan for the first CameraSpeed whose speed is the same reference; when none
        // matches, DEFAULT is returned.
        for (CameraSpeed x : CameraSpeed.values())
        {
            if (x.speed == recordingSpeed)
            {
                obj = x;
                break;
            }
        }

        if (obj == null)
        {
            obj = CameraSpeed.DEFAULT;
        }
        return (CameraSpeed)obj;
    }

    public static CameraFragment newInstance(TrackData trackData, PipConfig pipConfig, SessionType sessionType, Bundle bundle)
    {
        CameraFragment cm = new CameraFragment();
        // These keys must match the ones ArgumentThunk reads back, for example EXTRA_SESSION_TYPE
        // and EXTRA_BUNDLE.
        cm.setArguments(BundleKt.bundleOf(TuplesKt.to("EXTRA_AUDIO_TRACK_DATA", trackData), TuplesKt.to("EXTRA_PICTURE_IN_PICTURE_CONFIG", pipConfig), TuplesKt.to("EXTRA_SESSION_TYPE", sessionType), TuplesKt.to("EXTRA_BUNDLE", bundle)));
        return cm;
    }
}
