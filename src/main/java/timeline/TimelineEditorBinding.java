package timeline;

import android.view.View;

import bindings.ViewTripleBinding;

/**
 * The timeline editor view's strips (TimeLineEditorView.views) under the names the player panel styles them by
 * (BaseEditorFragment) and sized by (TimelineLayoutListener): effectsView the effects strip, seekBar the second view, thumbnailsView the
 * thumbnails.
 */
public final class TimelineEditorBinding {
    public final View effectsView;
    public final View seekBar;
    public final View thumbnailsView;

    public TimelineEditorBinding(ViewTripleBinding views) {
        this.effectsView = views.first;
        this.seekBar = views.second;
        this.thumbnailsView = views.third;
    }
}
