package com.fenriro.sdk.ve.thumbs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;

/**
 * A thumbnail decoding strategy: FFmpegThumbCollector's steps, which its implementation overrides.
 */
public interface ThumbsStrategy {
    void updateParams(Context context, ThumbsConfig config, ArrayList<ThumbSingleVideoParams> params);

    boolean decodeRanges(List<IntRange> indices3);

    boolean collectFirstFrames();

    void interruptDecoder();

    void destroy();
}
