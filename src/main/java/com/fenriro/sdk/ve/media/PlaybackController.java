/*
 * Contract that exposes render state, accepts a frame transform, and receives playback range and
 * seek updates.
 */
package com.fenriro.sdk.ve.media;

import kotlin.ranges.LongRange;

public interface PlaybackController {
    FormatDrawParams getRenderState();

    void setFrameTransform(FrameTransform transform);

    void setPlaybackRange(LongRange timeRangeMs, int seekModeResId);

    void onSeekPerformed(long seekTimeMs);
}
