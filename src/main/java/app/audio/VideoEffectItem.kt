package app.audio

import kotlinx.parcelize.Parcelize

/**
 * The music browser's event that prepareTrack logs while audio is disabled: the track was not prepared for want
 * of a licence; kept in the view model's event log. A retry (RepeatActionHandler 0) pops it and brings the picked
 * track again; the sheet's close drops it (LambdaDispatcher 15), as it drops the other held-back picks.
 */
@Parcelize
object VideoEffectItem : ParcelableBase()

/** The same event under the name the view model logs it by. */
typealias ShowMissingLicense = VideoEffectItem
