/*
 * Supplies trim-frame geometry for a timeline view as Kotlin no-argument functions. Each one reads
 * one dimension resource in pixels and returns it as a boxed Float. The index picks corner radius,
 * cursor corner radius, cursor width or vertical offset.
 */
package app.editor7;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class TrimFrameDimension implements Function0 {
    public final int index;
    public final TimelineContainerV2View view;

    public TrimFrameDimension(TimelineContainerV2View timelineContainerV2View, int index) {
        this.index = index;
        this.view = timelineContainerV2View;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        TimelineContainerV2View timelineContainerV2View = this.view;
        switch (index) {
            case 0:
                KProperty[] kPropertyArr = TimelineContainerV2View.delegatedProperties;
                // getDimensionPixelSize yields a whole pixel count, so a dimension resolving to 12
                // px returns 12.0f. The Integer box is undone by intValue before multiplying by
                // 1.0f.
                return Integer.valueOf(timelineContainerV2View.getResources().getDimensionPixelSize(R.dimen.trim_video_frame_corner_radius)).intValue() * 1.0f;
            case 1:
                KProperty[] kPropertyArr2 = TimelineContainerV2View.delegatedProperties;
                return Integer.valueOf(timelineContainerV2View.getResources().getDimensionPixelSize(R.dimen.trim_video_frame_cursor_corner_radius)).intValue() * 1.0f;
            case 2:
                KProperty[] kPropertyArr3 = TimelineContainerV2View.delegatedProperties;
                return Integer.valueOf(timelineContainerV2View.getResources().getDimensionPixelSize(R.dimen.trim_video_frame_cursor_width)).intValue() * 1.0f;
            // Index 3 and every value outside 0 to 2 resolve the vertical offset.
            default:
                KProperty[] kPropertyArr4 = TimelineContainerV2View.delegatedProperties;
                return Integer.valueOf(timelineContainerV2View.getResources().getDimensionPixelSize(R.dimen.trim_video_frame_vertical_offset)).intValue() * 1.0f;
        }
    }
}
