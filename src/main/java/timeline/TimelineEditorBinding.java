package timeline;

import android.view.View;

import bindings.ViewTripleBinding;

/**
 * The timeline editor view's strips (TimeLineEditorView.views) under the names the player panel styles them by
 * (BaseEditorFragment) and sized by (TimelineLayoutListener): rootView the effects strip, b the second view, textView the
 * thumbnails.
 */
public final class TimelineEditorBinding {
    public final View rootView;
    public final View b;
    public final View textView;

    public TimelineEditorBinding(ViewTripleBinding views) {
        this.rootView = views.first;
        this.b = views.second;
        this.textView = views.third;
    }
}
