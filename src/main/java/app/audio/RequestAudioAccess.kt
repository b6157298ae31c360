package app.audio

import kotlinx.parcelize.Parcelize

/**
 * The music browser's event that onTrackClick logs while audio is disabled: playback asked for access the
 * licence doesn't give; kept in the view model's event log.
 */
@Parcelize
object RequestAudioAccess : ParcelableBase()
