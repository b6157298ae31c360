/*
 * Click handler for a TimelineContainerView. Variant 0 asks the container's action callback to
 * stop playback, and any other variant clears the selection by passing null to selectItem.
 */
package editor.timeline;

import android.view.View;

import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class TimelinePlaybackAction implements Function1 {

    public final int variant;
    public final TimelineContainerView containerView;

    /**
     * The clicked view is only null-checked. When the container has no action callback nothing
     * happens, and Unit is returned in every case.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        TimelineContainerView timelineContainerView = this.containerView;
        View view = (View) obj;
        switch (i) {
            case 0:
                KProperty[] bannerProperties = TimelineContainerView.delegatedProperties;
                view.getClass();
                TimelineActionCallback timelineActionCallback = timelineContainerView.actionCallback;
                if (timelineActionCallback != null) {
                    timelineActionCallback.stopPlayback();
                }
                return Unit.INSTANCE;

            default:
                KProperty[] properties = TimelineContainerView.delegatedProperties;
                view.getClass();
                TimelineActionCallback timelineActionCallback2 = timelineContainerView.actionCallback;
                if (timelineActionCallback2 != null) {
                    timelineActionCallback2.selectItem(null);
                }
                return Unit.INSTANCE;
        }
    }

    public TimelinePlaybackAction(TimelineContainerView timelineContainerView, int variant) {
        this.variant = variant;
        this.containerView = timelineContainerView;
    }

}
