package app.decoder

// EditorUtils.buildDataSpec, moved out of it verbatim, so this file stays out of the build (README, not-compiled.txt):
// a copy of ExoPlayer DASH's DashUtil.buildDataSpec (a segment's range resolved against the base URL into a
// DataSpec keyed by the representation's cache key), on the DASH representation, range URI, data spec and URI
// resolver under invented names (manifest.MediaSource, manifest.SourceRange, datasource.MediaItemModel,
// uris.UriResolver, collect.NamedItem) that exist nowhere; the served exoplayer-dash 2.19.1 keeps the range's URL
// (RangedUri.referenceUri) private, and nothing calls it.
// Also EditorUtils.runSuspendRequest, moved out verbatim: a suspending request of an Android permission through a
// requests.RequestRunner, with functions.IndexedLambda's kind 3 as its callback; the runner and that callback's body
// exist nowhere, and nothing calls it.

import collect.NamedItem
import datasource.MediaItemModel
import manifest.MediaSource
import manifest.SourceRange
import uris.UriResolver
import com.google.android.exoplayer2.util.Assertions
import functions.IndexedLambda
import requests.RequestRunner

object EditorUtilsLibraryRoles {
    @JvmStatic
    fun buildDataSpec(source: MediaSource, baseUrl: String, range: SourceRange, flags: Int): MediaItemModel {
      val uri = UriResolver.resolve(baseUrl, range.url)
      val start = range.start
      val length = range.length
      val cacheKey = source.cacheKey()
      // Without a cache key, the range is resolved against the first segment's URL instead of
      // baseUrl, so the key does not change with the base.
      val key = cacheKey ?: UriResolver.resolve(source.segments[0].url, range.url).toString()
      Assertions.checkNotNull(uri, "The uri must be set.")
      return MediaItemModel(uri, 1, null, NamedItem.EMPTY, start, length, key, flags)
    }

    @JvmStatic
    suspend fun runSuspendRequest(p_2: RequestRunner, androidPermission: String) {
      p_2.run(androidPermission, IndexedLambda(3))
    }
}
