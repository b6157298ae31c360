package app.editor4

import java.util.concurrent.TimeUnit

/**
 * The shortest length one clip may be trimmed to, in microseconds: [EditorConfig.trimmerMinSourceVideoDurationMs]
 * (the trimmer's DurationBounds.minItemDurationMs, which ThumbnailCallback hands on in micros as
 * TrimmerParams.minItemDurationMicroSec).
 */
val EditorConfig.minItemDurationMicroSec: Long
    get() = TimeUnit.MILLISECONDS.toMicros(trimmerMinSourceVideoDurationMs)
