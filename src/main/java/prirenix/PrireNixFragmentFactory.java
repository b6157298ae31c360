/*
 * Creates a PrireNixFragment with its arguments already set: the video range list is stored under
 * videoList and the boolean flag under isOpenFromEditor.
 */
package prirenix;

import app.parcel.base.VideoRangeList;
import connectivity.ApplicationContextHelper;

import kotlin.TuplesKt;

public class PrireNixFragmentFactory {

    public static PrireNixFragment newInstance(VideoRangeList videoRangeList, boolean isOpenFromEditor) {
        PrireNixFragment prireNixFragment = new PrireNixFragment();
        prireNixFragment.setArguments(ApplicationContextHelper.createArguments(TuplesKt.to("videoList", videoRangeList), TuplesKt.to("isOpenFromEditor", Boolean.valueOf(isOpenFromEditor))));
        return prireNixFragment;
    }
}
