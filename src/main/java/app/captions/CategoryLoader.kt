/*
 * Loads the play-music catalogue by sending the current access token to GetPlayMusic, logging the
 * elapsed time, and passing the raw response to trackStore for mapping.
 */
package app.captions

import android.os.SystemClock
import android.util.Log

import com.fenriro.sdk.garnerex.mubert.BaseParams
import com.fenriro.sdk.garnerex.mubert.GetPlayMusicRequestParams

class CategoryLoader(
	private val loader: MubertTrackRepository
) {

	suspend fun load(): Any? {
		// fetchPat is called before mubertPAT is read on the next line.
		loader.fetchPat()
		val serviceAccess = loader.mubertPAT

		val body = GetPlayMusicRequestParams(params = BaseParams(serviceAccess))
		val start = SystemClock.elapsedRealtime()
		val result = loader.api.getService().getPlayMusic(body)
		Log.d("MubertTrackLoader", "Categories loaded. Time = ${SystemClock.elapsedRealtime() - start} ms")

		return loader.trackStore.map(result)
	}
}
