package com.bumptech.glide

import android.net.Uri
import app.browser.FailureResult
import app.browser.LoadError
import app.browser.RemoteFileFetcher
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor

// Members that d_2's bodies read under other names than their classes give them.

// The native extractor's members under the shrunk names d_2.s reads them by (the key-frame scan):
// g seeks, a advances to the next sample, d tells whether the current sample is a key frame, b is
// its time.

internal fun FFmpegMediaExtractor.g(timeUs: Long) = seekTo(timeUs)

internal fun FFmpegMediaExtractor.a(): Boolean = advance()

internal fun FFmpegMediaExtractor.d(): Boolean = isKeyFrame()

internal fun FFmpegMediaExtractor.b(): Long = sampleTimeUs

/** The music fetch of d_2.n and d_2.o: the fetcher's download of uri to a local file named name. */
internal suspend fun RemoteFileFetcher.fetch(uri: Uri, name: String): Any? = fetchUrl(uri, name)

/** A failed fetch's error, as d_2.n and d_2.o hand it to their failure callback. */
internal val FailureResult.error: LoadError
    get() = exception
