/*
 * Asks the service to generate tracks for one selected playlist entry. It builds a dotted playlist
 * id from the entry's category, group and own ids, sends it with the access token and fixed
 * settings, and hands the response to requestStore for mapping.
 */
package app.captions

import android.os.SystemClock
import android.util.Log

import com.fenriro.sdk.garnerex.mubert.RequestTrackParams
import com.fenriro.sdk.garnerex.mubert.RequestTrackRequestParams

import kotlinx.coroutines.coroutineScope

import app.parcel.route.CategoryType as CategoryLevel
import app.parcel.route.TrackCategory

class TrackRequester(
	private val selection: TrackCategory?,
	private val repository: MubertTrackRepository
) {

	suspend fun run(): Any? {
		val item = selection
		// Only a playlist entry of the tracks level can be generated
		require(item != null && item.type == CategoryLevel.TRACKS)
		val category = item.findByType(CategoryLevel.CATEGORY)
		val group = item.findByType(CategoryLevel.GROUPS)
		val categoryId = category?.id
		val groupId = group?.id
		val item2 = item.id
		// For category 1, group 4 and entry 2 this gives "1.4.2"; a missing ancestor shows as
		// "null", e.g. "null.4.2".
		val playlist = "$categoryId.$groupId.$item2"

		val message = "Generate tracks: category = ${category?.title}, group = ${group?.title}, playlist = ${playlist}, duration = 30"
		Log.d("MubertTrackLoader", message)

		// Unlike CategoryLoader, this does not call fetchPat first, so it uses whatever token
		// mubertPAT already holds.
		val serviceAccess = repository.mubertPAT

		// The arguments are positional; the log lines report the 30 as the duration and the 5 as
		// the number of tracks.
		val params = RequestTrackParams(
			serviceAccess,
			playlist,
			30.toString(),
			repository.credentials.generatedTrackFormat,
			repository.credentials.generatedTrackIntencity,
			128.toString(),
			5.toString()
		)
		val body = RequestTrackRequestParams(params = params)
		val start = SystemClock.elapsedRealtime()
		// A failure of the call propagates out of run before anything is mapped.
		val result = coroutineScope { repository.api.getService().requestTrack(body) }
		Log.d("MubertTrackLoader", "Request tracks : tracks number = 5, time = ${SystemClock.elapsedRealtime() - start} ms")

		return repository.requestStore.map(result)
	}

}
