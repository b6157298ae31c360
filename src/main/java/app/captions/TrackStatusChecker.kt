/*
 * Checks generation status once: it posts the prepared params, logs how many of the tasks named in
 * ids are in progress or done along with the time since t, then passes the response to
 * statusStore.
 */
package app.captions

import android.os.SystemClock
import android.util.Log


import com.fenriro.sdk.garnerex.mubert.TrackStatusRequestParams


class TrackStatusChecker(
	private val loader: MubertTrackRepository,
	private val params: TrackStatusRequestParams,
	private val t: Long,
	private val ids: Set<String>
) {

	suspend fun check(): Any? {
		val response = loader.api.getService().getTrackStatus(params)
		// t is compared with elapsedRealtime, so it must come from the same clock.
		val deltaTime = SystemClock.elapsedRealtime() - t
		val responseMessage: String = if (response.error == null) {
			val trackTaskList = response.data?.tasks.orEmpty()
			// Counts only tasks whose id is in ids. A status code of 1 is logged as in progress, 2 as done.
			val inProgressTrackCount = trackTaskList.filter { ids.contains(it.taskId) && it.statusCode == 1 }.size
			val doneTrackCount = trackTaskList.filter { ids.contains(it.taskId) && it.statusCode == 2 }.size

			// The empty check covers all returned tasks, so a list with none of the ids logs
			// "inProgress : 0, done : 0".
			if (trackTaskList.isEmpty()) {
				"List of tasks is empty"
			} else {
				"inProgress : $inProgressTrackCount, done : $doneTrackCount"
			}
		} else {
			"Error: ${response.error}"
		}
		Log.d("MubertTrackLoader", "Check tracks status. Time = $deltaTime ms; response = [$responseMessage]")

		// The response is mapped whether or not it carried an error.
		return loader.statusStore.map(response)
	}

}
