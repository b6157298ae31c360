package app.audio

import app.parcel.route.DurationTrackData

/*
 * The music browser's commands that BrowserStateLambda's reducer handles and that no other class
 * holds (Back is EmptyItem, which the sheet's back press posts, and Retry EmptyMarkerB, which the retry
 * button posts).
 */

/** Load the mode's first page again. */
object LoadInitial : Action()

/** Open the search page (the device's library in LOCAL mode). */
object OpenSearch : Action()

/** Load the next page of the tracks already listed. */
object LoadMore : Action()

/** Play track, or stop it when it is the one playing. */
data class TogglePlay(val track: DurationTrackData) : Action()

/** Resume playback from the stored position. */
object ResumePlayback : Action()

/** Download track; name is the title of the category it was picked from. */
data class DownloadTrack(val track: DurationTrackData, val name: String) : Action()

/** Replay the last action that built a screen. */
object Reload : Action()

/** The browser came back to the foreground. */
object ScreenResumed : Action()

/** The connection was lost. */
object ConnectionLost : Action()
