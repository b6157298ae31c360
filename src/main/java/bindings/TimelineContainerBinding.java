package bindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.fenriro.sdk.veui.ui.widget.timeline.TimeRulerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineSingleView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;

import binding.LayoutBinding;

/**
 * The views of the first editor's timeline (view_timeline_container, merged into
 * TimelineContainerView): the row of second labels, the clips' strip under it, the effects' rows
 * (timelineEffectsContainer) under the strip and the total duration label (timelineDurationLabel); over the strip, the frame of the part in
 * play when one clip shows (timelineSingleView), the video's volume label and the add-video button.
 */
public final class TimelineContainerBinding implements LayoutBinding {
    public final TimeRulerView timelineTimeRuler;
    public final TimelineVideoContainerView timelineVideoContainer;
    public final TimelineEffectsContainerView timelineEffectsContainer;
    public final TextView timelineDurationLabel;
    public final TimelineSingleView timelineSingleView;
    public final TextView timelineVolumeLabel;
    public final TextView trimmerAddVideoButton;

    public TimelineContainerBinding(TimeRulerView timelineTimeRuler, TimelineVideoContainerView timelineVideoContainer, TimelineEffectsContainerView timelineEffectsContainer, TextView timelineDurationLabel,
            TimelineSingleView timelineSingleView, TextView timelineVolumeLabel, TextView trimmerAddVideoButton) {
        this.timelineTimeRuler = timelineTimeRuler;
        this.timelineVideoContainer = timelineVideoContainer;
        this.timelineEffectsContainer = timelineEffectsContainer;
        this.timelineDurationLabel = timelineDurationLabel;
        this.timelineSingleView = timelineSingleView;
        this.timelineVolumeLabel = timelineVolumeLabel;
        this.trimmerAddVideoButton = trimmerAddVideoButton;
    }

    /** Inflates the layout into parent, its root being a merge. */
    public static TimelineContainerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.view_timeline_container, parent);
        return new TimelineContainerBinding(parent.findViewById(R.id.timelineTimeRuler), parent.findViewById(R.id.timelineVideoContainer),
                parent.findViewById(R.id.timelineEffectsContainer), parent.findViewById(R.id.timelineDurationLabel),
                parent.findViewById(R.id.timelineSingleView), parent.findViewById(R.id.timelineVolumeLabel), parent.findViewById(R.id.trimmerAddVideoButton));
    }
}
