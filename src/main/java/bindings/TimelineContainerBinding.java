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
 * (h) under the strip and the total duration label (c); over the strip, the frame of the part in
 * play when one clip shows (singleView), the video's volume label and the add-video button.
 */
public final class TimelineContainerBinding implements LayoutBinding {
    public final TimeRulerView timeRuler;
    public final TimelineVideoContainerView videoContainer;
    public final TimelineEffectsContainerView h;
    public final TextView c;
    public final TimelineSingleView singleView;
    public final TextView volumeLabel;
    public final TextView addVideoButton;

    public TimelineContainerBinding(TimeRulerView timeRuler, TimelineVideoContainerView videoContainer, TimelineEffectsContainerView h, TextView c,
            TimelineSingleView singleView, TextView volumeLabel, TextView addVideoButton) {
        this.timeRuler = timeRuler;
        this.videoContainer = videoContainer;
        this.h = h;
        this.c = c;
        this.singleView = singleView;
        this.volumeLabel = volumeLabel;
        this.addVideoButton = addVideoButton;
    }

    /** Inflates the layout into parent, its root being a merge. */
    public static TimelineContainerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.view_timeline_container, parent);
        return new TimelineContainerBinding(parent.findViewById(R.id.timelineTimeRuler), parent.findViewById(R.id.timelineVideoContainer),
                parent.findViewById(R.id.timelineEffectsContainer), parent.findViewById(R.id.timelineDurationLabel),
                parent.findViewById(R.id.timelineSingleView), parent.findViewById(R.id.timelineVolumeLabel), parent.findViewById(R.id.trimmerAddVideoButton));
    }
}
