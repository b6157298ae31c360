package app.editor7

import android.os.ParcelUuid
import app.editor4.VideoPlaylist
import app.editor9.LowerThirdData
import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange
import font.TextMireFen

// The getter names under which editor7's Kotlin files (TimelineActionHandler, TimelineViewProvider) read Kotlin
// properties, as Java sees them; each hands on to the property.

/** The clip's media id: VideoRecordRange.mediaId. */
internal fun VideoRecordRange.getMediaId(): ParcelUuid = mediaId

/** The playlist's clips: VideoPlaylist.videos. */
internal fun VideoPlaylist.getVideos(): List<VideoRecordRange> = videos

/** The transitions between the playlist's clips: VideoPlaylist.transitions. */
internal fun VideoPlaylist.getTransitions(): List<TransitionData> = transitions

/** The media id of the clip before the transition: TransitionData.left. */
internal fun TransitionData.getLeft(): ParcelUuid = left

/** The media id of the clip after the transition: TransitionData.right. */
internal fun TransitionData.getRight(): ParcelUuid = right

/** The lower third's label on the timeline, both lines joined: LowerThirdData.displayText. */
internal fun LowerThirdData.getDisplayText(): String = displayText

/**
 * The full link that a text effect's text was cut down from (TextMireFen.link), under the name the timeline's text
 * views read it by: a text with one gets the link icon (TimelineViewProvider.addLinkIcon).
 */
internal val TextMireFen.font: String?
    get() = link
