package app.audio

import app.parcel.route.AspectRequest
import kotlinx.parcelize.Parcelize

/**
 * The tracks page of a tag within a category, as the event log keeps it (the sheet's openTrackList puts both in
 * TracksFragment's arguments): a retry (RepeatActionHandler 0) loads the [query] category's tracks for the
 * [category] tag again; the sheet's close drops it (LambdaDispatcher 15).
 */
@Parcelize
data class AudioEffectItem(val query: AspectRequest?, val category: AspectRequest) : ParcelableBase()
