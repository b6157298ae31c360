/*
 * Base view model that runs a subclass detach hook when it is cleared, sends effect analytics
 * events through process, and builds copies of record ranges with a given float applied through
 * copyWith.
 */
package app.editor3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import app.analytics.AddEffectAction;
import app.parcel.base.VideoRecordRange;
import app.stories.BaseViewModel;
import app.tracking.AnalyticsType;

public abstract class PlaybackViewModelBase extends BaseViewModel {
    /**
     * Called once the view model is cleared, for subclasses to drop what they
     * registered without a lifecycle owner. Nothing is held here.
     */
    public void onDetach() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The hook runs after the base class has cleared.
        onDetach();
    }

    public final void logEvent(final String screen, final AnalyticsType analyticsType, final String effectName) {
        analyticsType.getClass();
        // Locale.ROOT keeps the lowercased type name the same whatever the device locale is.
        this.process(new AddEffectAction(screen, Objects.requireNonNull(analyticsType.name().toLowerCase(Locale.ROOT)), effectName));
    }

    /**
     * Returns a new mutable list holding one copy of each range, in order, each made by copyWith
     * with n among its arguments. The input list is only read, and an empty list gives an empty
     * list.
     */
    public static List applySpeed(final List list, final float n) {
        list.getClass();
        // Presized to the list's size, or to 10 when the list is not a Collection.
        final ArrayList list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            list2.add(VideoRecordRange.copyWith((VideoRecordRange) iterator.next(), null, 0.0f, null, 0L, 0L, null, null, null, n, null, 245759));
        }
        return CollectionsKt.toMutableList(list2);
    }
}
