package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.fenriro.sdk.cameraui.ui.widget.ItemPickerView;
import com.fenriro.sdk.cameraui.ui.widget.VideoDurationTimeline;

public final class VideoTrimBinding implements binding.LayoutBinding {
    public final androidx.appcompat.widget.AppCompatButton action;
    public final VideoDurationTimeline durationElements;
    public final androidx.constraintlayout.widget.Group durationGroup;
    public final TextView labelActualDuration;
    public final TextView labelSelectedDuration;
    public final TextView labelSelectedPosition;
    public final ItemPickerView trimItemPickerView;
    public final View viewDelimiter;

    /**
     * Parameter order differs from field order. labelActualDuration comes third, before
     * durationGroup. Because a TextView and a Group differ in type, swapping those two arguments
     * fails at compile time. The three label arguments are all TextViews, so a swap among them
     * compiles and binds the wrong label.
     */
    public VideoTrimBinding(androidx.appcompat.widget.AppCompatButton action,
                            VideoDurationTimeline durationElements,
                            TextView labelActualDuration,
                            androidx.constraintlayout.widget.Group durationGroup,
                            TextView labelSelectedDuration,
                            TextView labelSelectedPosition,
                            ItemPickerView trimItemPickerView,
                            View viewDelimiter) {
        this.action = action;
        this.durationElements = durationElements;
        this.durationGroup = durationGroup;
        this.labelActualDuration = labelActualDuration;
        this.labelSelectedDuration = labelSelectedDuration;
        this.labelSelectedPosition = labelSelectedPosition;
        this.trimItemPickerView = trimItemPickerView;
        this.viewDelimiter = viewDelimiter;
    }
}
