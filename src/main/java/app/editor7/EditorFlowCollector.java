/*
 * Flow collector for the editor fragment, with the handling chosen by mode. Mode 0 passes a
 * thumbnail map to the timeline container. Mode 1 forwards an integer progress to the captions
 * timeline when it is present. Any other mode shows a string message in the timeline header. emit
 * never suspends and always returns Unit.
 */
package app.editor7;

import android.view.View;

import app.editor.CaptionsTimelineView;
import app.ui.binding2.TimelineHeaderBinding;

import com.circliva.circliva.R;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EditorFlowCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final EditorFragment editor;

    public EditorFlowCollector(EditorFragment fragment, int mode) {
        this.mode = mode;
        this.editor = fragment;
    }

    @Override
    public final Object emit(Object message, Continuation continuation) {
        final int mode = this.mode;
        final EditorFragment editor = this.editor;
        switch (mode) {
            case 0: {
                final Map map = (Map) message;
                editor.getBinding().timelineContainer.setThumbs(map);
                return Unit.INSTANCE;
            }
            case 1: {
                final int progress = ((Number) message).intValue();
                // findViewById returns null when the captions timeline is not in the layout, and
                // the progress is then dropped.
                final CaptionsTimelineView captions =
                        (CaptionsTimelineView) editor.getBinding().root.findViewById(R.id.captions_timeline);
                if (captions != null) {
                    captions.setProgress(progress);
                }
                return Unit.INSTANCE;
            }
        }
        final String string = (String) message;
        final TimelineHeaderBinding label = editor.getBinding().timelineContainer.header;
        // A null string shows the header content and side views and hides the message. A non-null
        // string hides the content, makes the sides INVISIBLE so they keep their space, and shows
        // the message.
        final boolean isNull = (string == null);
        label.contentView.setVisibility(isNull ? View.VISIBLE : View.GONE);
        label.leftView.setVisibility(isNull ? View.VISIBLE : View.INVISIBLE);
        label.rightView.setVisibility(isNull ? View.VISIBLE : View.INVISIBLE);
        label.messageView.setVisibility(isNull ? View.GONE : View.VISIBLE);
        label.messageView.setText(string);
        return Unit.INSTANCE;
    }
}
