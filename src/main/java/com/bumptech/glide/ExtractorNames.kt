package com.bumptech.glide

import com.fenriro.sdk.ve.media.FFmpegMediaExtractor

// The native extractor's members under the shrunk names d_2.s reads them by (the key-frame scan):
// g seeks, a advances to the next sample, d tells whether the current sample is a key frame, b is
// its time.

internal fun FFmpegMediaExtractor.g(timeUs: Long) = seekTo(timeUs)

internal fun FFmpegMediaExtractor.a(): Boolean = advance()

internal fun FFmpegMediaExtractor.d(): Boolean = isKeyFrame()

internal fun FFmpegMediaExtractor.b(): Long = sampleTimeUs
