package app.preferences

import android.content.SharedPreferences

/** The string stored under key, or default when there is none. */
fun SharedPreferences.getPreference(key: String, default: String): String = getString(key, default) ?: default

/** Stores value under key (written in the background). */
fun SharedPreferences.putPreference(key: String, value: String) {
    edit().putString(key, value).apply()
}
