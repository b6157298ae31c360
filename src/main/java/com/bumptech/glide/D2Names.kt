package com.bumptech.glide

import android.net.Uri
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.LoadError
import app.browser.RemoteFileFetcher
import app.browser.UnknownLoadError
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor
import java.io.File
import com.google.android.exoplayer2.util.ParsableByteArray

// Members that MiscUtils's bodies read under other names than their classes give them.

// The native extractor's members under the shrunk names MiscUtils.s reads them by (the key-frame scan):
// g seeks, a advances to the next sample, d tells whether the current sample is a key frame, b is
// its time.

internal fun FFmpegMediaExtractor.g(timeUs: Long) = seekTo(timeUs)

internal fun FFmpegMediaExtractor.a(): Boolean = advance()

internal fun FFmpegMediaExtractor.d(): Boolean = isKeyFrame()

internal fun FFmpegMediaExtractor.b(): Long = sampleTimeUs

/**
 * The music fetch of MiscUtils.n and MiscUtils.o: the fetcher's download of uri to a local file named name, as
 * the response MiscUtils checks. As GarneRexViewModel.prepareTrack and BrowserViewModel.downloadTrack read
 * fetchUrl: a File is the local copy, a response stays as it is, anything else is an unknown failure.
 */
internal suspend fun RemoteFileFetcher.fetch(uri: Uri, name: String): ApiResponse<*> =
    when (val result = fetchUrl(uri, name)) {
        is File -> DataSuccess(Uri.fromFile(result))
        is ApiResponse<*> -> result
        else -> FailureResult(UnknownLoadError())
    }

/** A failed fetch's error, as MiscUtils.n and MiscUtils.o hand it to their failure callback. */
internal val FailureResult.error: LoadError
    get() = exception

// The byte reader's members under the names MiscUtils.F reads a packet by: seek moves to a byte offset,
// remaining counts the bytes left, readByte reads one unsigned byte, readBytes(offset, length, dest)
// copies length bytes into dest from offset on.

internal fun ParsableByteArray.seek(position: Int) = setPosition(position)

internal fun ParsableByteArray.remaining(): Int = bytesLeft()

internal fun ParsableByteArray.readByte(): Int = readUnsignedByte()

internal fun ParsableByteArray.readBytes(offset: Int, length: Int, dest: ByteArray) = readBytes(dest, offset, length)
