package trimmer

import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import timeline.TimelineData

/** The trimmer screen's name for showing its timeline's clips and transitions on the strip (as the event handler's kind 4 does). */
fun TimelineContainerView.setTimelineData(data: TimelineData) = setVideoRanges(data.clips, data.transitions)
