/*
 * Static pass-throughs that forward one argument each to Android's ContentInfo.Builder and
 * TrackChangeEvent.Builder, or compare a LogSessionId with the platform's none value. Each method
 * makes one platform call and keeps no state.
 */
package player.core;

import android.content.ClipData;
import android.media.metrics.LogSessionId;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class ContentInfoHelper {
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int sampleRate) {
        builder.setAudioSampleRate(sampleRate);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    public static boolean isLogSessionIdNone(LogSessionId logSessionId) {
        // Compares with equals against LOG_SESSION_ID_NONE, so a null argument throws
        // NullPointerException rather than returning false.
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
