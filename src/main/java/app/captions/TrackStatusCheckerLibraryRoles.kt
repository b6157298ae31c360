package app.captions

// TrackStatusChecker's saveToDataStore, moved here verbatim: nothing calls it, and it reads prefs.PreferencesManager
// and prefs.dataStore, which exist nowhere, and Preferences.Key's internal constructor. TrackStatusChecker keeps the
// roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import prefs.PreferencesManager
import prefs.dataStore

private object TrackStatusCheckerLibraryRoles {
class TrackStatusChecker(
	private val loader: MubertTrackRepository,
	private val params: TrackStatusRequestParams,
	private val t: Long,
	private val ids: Set<String>
) {
	// Stores the time value under the given preference key
	suspend fun saveToDataStore(s: String, manager: PreferencesManager) {
		val preferenceKey = Preferences.Key<Long>(s)
		// Stores t, not the current time.
		manager.context.dataStore.edit { it[preferenceKey] = t }
	}
}
}
