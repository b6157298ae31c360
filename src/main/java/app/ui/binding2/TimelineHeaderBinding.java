package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import binding.LayoutBinding;

/**
 * The top row of the second editor's timeline (view_timeline_container_v2): the row of second labels (contentView),
 * the labels at its start and end (leftView, and rightView: the total duration), and the message line that stands in
 * for them while the editor has one to show (EditorFlowCollector, the time label flow).
 */
public final class TimelineHeaderBinding implements LayoutBinding {
    public final View contentView;
    public final View leftView;
    public final View rightView;
    public final TextView messageView;

    public TimelineHeaderBinding(View contentView, View leftView, View rightView, TextView messageView) {
        this.contentView = contentView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.messageView = messageView;
    }
}
