package app.timeline2;

import android.net.Uri;
import android.os.ParcelUuid;

import com.fenriro.sdk.core.effects.n_2;

public interface ClipInfo {

    n_2 getFadeEffect();
    Uri getSourceUri();
    Uri getPlayUri();
    Uri getRemoteUri();
    ParcelUuid getUuid();
    /**
     * Start on the source and start on the timeline are separate offsets, both in milliseconds.
     */
    long getStartOnSourceMs();
    long getStartOnTimelineMs();
    long getEffectDurationMs();
    long getNormalSpeedEffectDurationMs();
    float getVolume();
}
