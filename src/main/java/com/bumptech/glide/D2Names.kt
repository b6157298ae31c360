package com.bumptech.glide

import android.net.Uri
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.RemoteFileFetcher
import app.browser.UnknownLoadError
import java.io.File

/**
 * The music fetch of MiscUtils.fetchTrack and MiscUtils.fetchSource: the fetcher's download of uri to a local file named name, as
 * the response MiscUtils checks. As GarneRexViewModel.prepareTrack and BrowserViewModel.downloadTrack read
 * fetchUrl: a File is the local copy, a response stays as it is, anything else is an unknown failure.
 */
internal suspend fun RemoteFileFetcher.fetch(uri: Uri, name: String): ApiResponse<*> =
    when (val result = fetchUrl(uri, name)) {
        is File -> DataSuccess(Uri.fromFile(result))
        is ApiResponse<*> -> result
        else -> FailureResult(UnknownLoadError())
    }

