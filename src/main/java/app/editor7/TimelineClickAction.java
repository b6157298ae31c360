package app.editor7;

import android.view.View;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Click callbacks for the timeline. Index 0 stops playback, and any other index passes null to
 * selectClip, which clears the selection.
 */
public final class TimelineClickAction implements Function1 {
    public final int index;
    public final TimelineContainerV2View view;

    public TimelineClickAction(TimelineContainerV2View timelineContainerV2View, int index) {
        this.index = index;
        this.view = timelineContainerV2View;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int index = this.index;
        TimelineContainerV2View timelineContainerV2View = this.view;
        View view = (View) obj;
        switch (index) {
            case 0:
                KProperty[] kPropertyArr = TimelineContainerV2View.delegatedProperties;
                // getClass on a null argument throws NullPointerException, so a null view fails
                // here instead of being ignored.
                view.getClass();
                TimelineSource callback = timelineContainerV2View.getActionCallback();
                // Without a callback the click is dropped and Unit is still returned.
                if (callback != null) {
                    callback.stopPlayback();
                }
                return Unit.INSTANCE;
            default:
                KProperty[] kPropertyArr2 = TimelineContainerV2View.delegatedProperties;
                view.getClass();
                TimelineSource callback2 = timelineContainerV2View.getActionCallback();
                if (callback2 != null) {
                    callback2.selectClip(null);
                }
                return Unit.INSTANCE;
        }
    }
}
