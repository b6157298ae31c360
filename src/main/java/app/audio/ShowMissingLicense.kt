package app.audio

import kotlinx.parcelize.Parcelize

/**
 * The music browser's event that prepareTrack logs while audio is disabled: the track was not prepared for want
 * of a licence; kept in the view model's event log.
 */
@Parcelize
object ShowMissingLicense : ParcelableBase()
