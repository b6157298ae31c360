package app.audio

import kotlinx.parcelize.Parcelize

/**
 * The music browser's event that onTrackClick logs while audio is disabled: playback asked for access the
 * licence doesn't give; kept in the view model's event log. A retry (RepeatActionHandler 0) pops it, brings the
 * picked track and plays it; the sheet's close drops it (LambdaDispatcher 15), as it drops the other held-back picks.
 */
@Parcelize
object ImageEffectItem : ParcelableBase()

/** The same event under the name the view model logs it by. */
typealias RequestAudioAccess = ImageEffectItem
