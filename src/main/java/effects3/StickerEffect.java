/*
 * An immutable sticker effect that shows an image uri, with a title, a high-resolution url and a
 * flag for whether the high-resolution picture is the one shown, placed on the timeline like the
 * other object effects. The full constructor takes the creation time from its caller, while the
 * short constructor stamps the current clock time and sets the flag to false. copy$default can
 * replace every field through a ten-bit mask, and several getters expose the same fields under the
 * names other code reads.
 */
package effects3;

import android.net.Uri;
import android.os.ParcelUuid;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import util.HashUtil;

public final class StickerEffect extends ObjectEffect {

    public final ParcelUuid uuid;
    public final long startOnTimelineMs;
    public final long effectDurationMs;
    public final int timelineIndex;
    public final ObjectEffectCoordinatesParams coordinatesParams;
    public final long creationTimestampMs;
    public final Uri uri;
    public final boolean isHiRes;
    public final String title;
    public final String hiResUrl;

    /**
     * The parameters come in a different order from the fields: the track index comes first,
     * lastModifiedTimeMs becomes creationTimestampMs, and isHiRes comes last. A null uuid,
     * coordinates, uri, title or hiResUrl throws NullPointerException.
     */
    public StickerEffect(int timelineIndex, long startOnTimelineMs, long effectDurationMs, long lastModifiedTimeMs, Uri sourceUri, ParcelUuid uuid, ObjectEffectCoordinatesParams coordinatesParams, String title, String hiResUrl, boolean isHiRes) {
        uuid.getClass();
        coordinatesParams.getClass();
        sourceUri.getClass();
        title.getClass();
        hiResUrl.getClass();
        this.uuid = uuid;
        this.startOnTimelineMs = startOnTimelineMs;
        this.effectDurationMs = effectDurationMs;
        this.timelineIndex = timelineIndex;
        this.coordinatesParams = coordinatesParams;
        this.creationTimestampMs = lastModifiedTimeMs;
        this.uri = sourceUri;
        this.isHiRes = isHiRes;
        this.title = title;
        this.hiResUrl = hiResUrl;
    }

    /** copy$default, under the name the board's adjust step copies the effect by (EditorEffectCallback). */
    public static StickerEffect copy(StickerEffect effect, ParcelUuid uuid, long startOnTimelineMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, Uri uri, boolean isHiRes, String title, String hiResUrl, int mask) {
        return copy$default(effect, uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs, uri, isHiRes, title, hiResUrl, mask);
    }

    /**
     * The mask bits, from 1 up to 512, map to uuid, start, duration, index, coordinates, creation
     * time, uri, isHiRes, title and hiResUrl. A set bit keeps the effect's value. For example,
     * mask 1017 (all ten bits, 1023, minus 2 and 4) takes only the start and duration from the
     * arguments and keeps everything else.
     */
    public static StickerEffect copy$default(StickerEffect effect, ParcelUuid uuid, long startOnTimelineMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, long creationTimestampMs, Uri uri, boolean isHiRes, String title, String hiResUrl, int mask) {
        ParcelUuid uuid_ = ((mask & 1) != 0) ? effect.uuid : uuid;
        long startOnTimelineMs_ = ((mask & 2) != 0) ? effect.startOnTimelineMs : startOnTimelineMs;
        long effectDurationMs_ = ((mask & 4) != 0) ? effect.effectDurationMs : effectDurationMs;
        int timelineIndex_ = ((mask & 8) != 0) ? effect.timelineIndex : timelineIndex;
        ObjectEffectCoordinatesParams coordinatesParams_ = ((mask & 16) != 0) ? effect.coordinatesParams : coordinatesParams;
        long creationTimestampMs_ = ((mask & 32) != 0) ? effect.creationTimestampMs : creationTimestampMs;
        Uri uri_ = ((mask & 64) != 0) ? effect.uri : uri;
        boolean isHiRes_ = ((mask & 128) != 0) ? effect.isHiRes : isHiRes;
        String title_ = ((mask & 256) != 0) ? effect.title : title;
        String hiResUrl_ = ((mask & 512) != 0) ? effect.hiResUrl : hiResUrl;
        effect.getClass();
        uuid_.getClass();
        coordinatesParams_.getClass();
        uri_.getClass();
        title_.getClass();
        hiResUrl_.getClass();
        // The values are reordered here into the full constructor's parameter order.
        return new StickerEffect(timelineIndex_, startOnTimelineMs_, effectDurationMs_, creationTimestampMs_, uri_, uuid_, coordinatesParams_, title_, hiResUrl_, isHiRes_);
    }

    public StickerEffect(ParcelUuid uuid, long startOnTimelineMs, long effectDurationMs, int timelineIndex, ObjectEffectCoordinatesParams coordinatesParams, Uri uri, String title, String hiResUrl) {
        // The creation time is the wall clock at construction, so two stickers built from the same
        // arguments at different moments differ in creationTimestampMs. The sticker starts with
        // the flag false.
        this(timelineIndex, startOnTimelineMs, effectDurationMs, System.currentTimeMillis(), uri, uuid, coordinatesParams, title, hiResUrl, false);
    }

    @Override
    public final ObjectEffectCoordinatesParams getCoordinatesParams2() {
        return this.coordinatesParams;
    }

    @Override
    public final long getCreationTimestampMs() {
        return this.creationTimestampMs;
    }

    @Override
    public final boolean getEditable() {
        // Every sticker reports itself as editable.
        return true;
    }

    @Override
    public final long getEffectDurationMs() {
        return this.effectDurationMs;
    }

    @Override
    public final ParcelUuid getStableUuid() {
        return this.uuid;
    }

    @Override
    public final long getStartOnTimelineMs() {
        return this.startOnTimelineMs;
    }

    @Override
    public final int getTimelineIndex() {
        return this.timelineIndex;
    }

    // The timeline's names (TimelineManager's shift check): the uri the effect shows and its track.
    public final Uri getSource() {
        // Returns the same uri as getIcon.
        return this.uri;
    }

    public final int getLayer() {
        return this.timelineIndex;
    }

    // The timeline's shift check compares it beside the uri and placement: which of the sticker's
    // pictures is shown, the high-resolution one or the preview.
    public final boolean getAppearance() {
        return this.isHiRes;
    }

    // The session writer's names (EditorUtils, in SerializableStickerEffect's order uri, title, hiResUrl, isHiRes): the
    // sticker's uri, its title, its high-resolution url and whether that is the one shown.
    public final Uri getIcon() {
        return this.uri;
    }

    public final String getPreviewFile() {
        return this.title;
    }

    public final String getPreviewSize() {
        return this.hiResUrl;
    }

    public final boolean isAnimated() {
        return this.isHiRes;
    }

    @Override
    public final ParcelUuid getUuid() {
        return this.uuid;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StickerEffect(uuid=");
        sb.append((Object) this.uuid);
        sb.append(", startOnTimelineMs=");
        sb.append(this.startOnTimelineMs);
        HashUtil.appendLong(sb, ", effectDurationMs=", this.effectDurationMs, ", timelineIndex=");
        sb.append(this.timelineIndex);
        sb.append(", coordinatesParams=");
        sb.append(this.coordinatesParams);
        sb.append(", creationTimestampMs=");
        sb.append(this.creationTimestampMs);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", isHiRes=");
        sb.append(this.isHiRes);
        sb.append(", title=");
        sb.append(this.title);
        // HashUtil.appendAndBuild adds the last label, value and closing parenthesis and returns
        // the finished string.
        return HashUtil.appendAndBuild(sb, ", hiResUrl=", this.hiResUrl, ")");
    }

}
