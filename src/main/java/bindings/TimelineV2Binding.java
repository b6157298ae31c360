package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;
import com.fenriro.sdk.veui.ui.widget.timeline.TimeRulerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;

import binding.LayoutBinding;

/**
 * The views of the second editor's timeline (view_timeline_container_v2, merged into
 * TimelineContainerV2View): the total duration label (timelineDurationLabel), the row of second labels, the clips' strip under it and
 * the effects' rows under the strip.
 */
public final class TimelineV2Binding implements LayoutBinding {
    public final TimeRulerView timelineTimeRuler;
    public final TimelineVideoContainerV2View timelineVideoContainer;
    public final TimelineEffectsContainerView timelineEffectsContainer;
    /** The clips' total duration (" / " and the time), which the editor writes and colours by whether it is allowed. */
    public final TextView timelineDurationLabel;
    /** The dimmed area over the timeline, shown while a sheet works over the editor (TimelineContainerV2View.setDimmed). */
    public final View timelineDimmedArea;

    public TimelineV2Binding(TimeRulerView timelineTimeRuler, TimelineVideoContainerV2View timelineVideoContainer, TimelineEffectsContainerView timelineEffectsContainer, TextView timelineDurationLabel, View timelineDimmedArea) {
        this.timelineDurationLabel = timelineDurationLabel;
        this.timelineDimmedArea = timelineDimmedArea;
        this.timelineTimeRuler = timelineTimeRuler;
        this.timelineVideoContainer = timelineVideoContainer;
        this.timelineEffectsContainer = timelineEffectsContainer;
    }

    /** Inflates the layout into parent, its root being a merge. */
    public static TimelineV2Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.view_timeline_container_v2, parent);
        return new TimelineV2Binding(parent.findViewById(R.id.timelineTimeRuler), parent.findViewById(R.id.timelineVideoContainer),
                parent.findViewById(R.id.timelineEffectsContainer), parent.findViewById(R.id.timelineDurationLabel), parent.findViewById(R.id.timelineDimmedArea));
    }
}
