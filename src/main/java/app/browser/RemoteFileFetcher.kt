/*
 * Suspending fetch of a remote uri into a path, returning an untyped result.
 */
package app.browser

import android.net.Uri

interface RemoteFileFetcher {

    suspend fun fetchUrl(uri: Uri, path: String): Any?
}
