package app.editor;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView;

public final class TimelineLayoutListener implements View.OnLayoutChangeListener {
    public final int zoomLevel;
    public final TimeLineEditorView timeline;

    public TimelineLayoutListener(TimeLineEditorView timeLineEditorView, int zoomLevel) {
        this.timeline = timeLineEditorView;
        this.zoomLevel = zoomLevel;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed on the first call, so this runs once, after the first layout.
        view.removeOnLayoutChangeListener(this);
        TimeLineEditorView timeline = this.timeline;
        ((AppCompatSeekBar) timeline.strips.seekBar).setMax(timeline.getMeasuredWidth());
        // pixelsPerUnit is the measured width per zoom step: 1080 px at zoom 4 gives 270.0. A zoom of 0 gives
        // 0.0 instead of dividing by zero.
        timeline.pixelsPerUnit = (timeline.duration = this.zoomLevel) == 0 ? 0.0 : (double) timeline.getMeasuredWidth() / timeline.duration;
    }
}
