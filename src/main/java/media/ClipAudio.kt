package media

import app.parcel.base.VideoRecordRange

/** Whether any of the clips has a sound track of its own. */
fun List<VideoRecordRange>.hasAudio(): Boolean = any { it.containsAudio }
