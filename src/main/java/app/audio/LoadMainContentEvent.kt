package app.audio

import kotlinx.parcelize.Parcelize

/**
 * The music browser's event that loadMainContent logs when it starts loading the home content; kept in the view
 * model's event log.
 */
@Parcelize
object LoadMainContentEvent : ParcelableBase()
