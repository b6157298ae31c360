package timeline;

import android.view.View;

import bindings.ViewTripleBinding;

/**
 * The timeline editor view's strips (TimeLineEditorView.views) under the names the player panel styles them by
 * (BaseEditorFragment): rootView the effects strip, textView the thumbnails.
 */
public final class TimelineEditorBinding {
    public final View rootView;
    public final View textView;

    public TimelineEditorBinding(ViewTripleBinding views) {
        this.rootView = views.first;
        this.textView = views.third;
    }
}
