package videoparts

/** A position on the played timeline: the clip's index and the offset in it (ms). */
typealias TimelinePosition = app.parcel.base.Range2
