package app.audio

import kotlinx.parcelize.Parcelize

/**
 * The music browser's event that a search logs when it starts (GarneRexViewModel.search); kept in
 * the view model's event log, so that the sheet's retry (RepeatActionHandler 0) asks the last query
 * again.
 */
@Parcelize
object RepeatPauseAction : ParcelableBase()
