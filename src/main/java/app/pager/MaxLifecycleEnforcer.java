/*
 * Caps fragment lifecycles for a ViewPager2 adapter: the fragment at the current page is allowed
 * to reach RESUMED, and other eligible fragments are held at STARTED. updateMaxLifecycle reads
 * items, fragments, the fragment manager and callbacks from the SyncTask, builds one
 * FragmentTransaction and commits it synchronously. primaryItemId remembers the last page made
 * primary, so repeated calls for that page do nothing unless forced. viewPager is dereferenced
 * without a check, so it must be set before the first update.
 */
package app.pager;

import app.tasks.PagerCallback;

import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.firebase.CompositeDispatcher;

import util.HashCombiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.editor6.MultiCallback;

import camera.CompositeCallback;

import app.collection.LongSparseMap;

import app.gallery4.SyncTask;

import app.observer.DataObserver;

public final class MaxLifecycleEnforcer {
    public final SyncTask adapter;
    public MultiCallback lifecycleObserver;
    public PagerCallback pageChangeCallback;
    public DataObserver dataObserver;
    public ViewPager2 viewPager;
    /**
     * Starts at -1, which matches no page position, so the first call for a valid page always
     * proceeds.
     */
    public long primaryItemId;

    public MaxLifecycleEnforcer(SyncTask syncTask) {
        this.adapter = syncTask;
        this.primaryItemId = -1L;
    }

    /**
     * Returns the RecyclerView's direct parent if it is a ViewPager2. Any other parent, null
     * included, is passed to CompositeDispatcher.throwIllegalStateMessage with that message, and
     * null is returned if that call comes back.
     */
    public static ViewPager2 findViewPager2(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        CompositeDispatcher.throwIllegalStateMessage(parent, "Expected ViewPager2 instance. Got: ");
        return null;
    }

    public final void updateMaxLifecycle(boolean force) {
        SyncTask syncTask = this.adapter;
        List list = syncTask.items;
        CompositeCallback compositeCallback = syncTask.callbacks;
        LongSparseMap fragments = syncTask.fragments;
        FragmentManager fragmentManager = syncTask.fragmentManager;
        // Nothing happens while the pager is scrolling (state not 0), when there are no fragments
        // or items, or when fragmentManager.isStateSaved() is true.
        if (fragmentManager.isStateSaved() || this.viewPager.getScrollState() != 0 || fragments.size() == 0 || list.size() == 0) {
            return;
        }
        int currentItem = this.viewPager.getCurrentItem();
        // Stops here if the current page index is past the end of items.
        if (currentItem < list.size()) {
            // The page position itself is the key into fragments, so page 2 looks up key 2.
            long currentId = (long) currentItem;
            if (currentId != this.primaryItemId || force) {
                Fragment currentFragment = (Fragment) fragments.get(currentId);
                if (currentFragment != null) {
                    // Nothing changes unless the current fragment passes P(). primaryItemId is set
                    // only after this check, so a fragment that fails it is tried again on the
                    // next call.
                    if (currentFragment.P()) {
                        this.primaryItemId = currentId;
                        fragmentManager.getClass();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        ArrayList arrayList = new ArrayList();
                        Fragment primaryFragment = null;
                        // Each fragment that passes P() is handled. All but the primary one are
                        // capped at STARTED inside the loop, while the primary one is kept and
                        // given RESUMED after the loop, so its change is queued last. With
                        // fragments at keys 1, 2 and 3 and page 2 current, keys 1 and 3 get
                        // STARTED and key 2 gets RESUMED.
                        for (int i = 0; i < fragments.size(); i++) {
                            long itemId = fragments.keyAt(i);
                            Fragment fragment = (Fragment) fragments.valueAt(i);
                            if (fragment.P()) {
                                if (itemId != this.primaryItemId) {
                                    transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                                    compositeCallback.getClass();
                                    ArrayList arrayList2 = new ArrayList();
                                    Iterator it = ((CopyOnWriteArrayList) compositeCallback.target).iterator();
                                    if (it.hasNext()) {
                                        throw HashCombiner.unexpectedElement(it);
                                    }
                                    arrayList.add(arrayList2);
                                } else {
                                    primaryFragment = fragment;
                                }
                                boolean isPrimary = itemId == this.primaryItemId;
                                if (fragment.W != isPrimary) {
                                    fragment.W = isPrimary;
                                }
                            }
                        }
                        if (primaryFragment != null) {
                            transaction.setMaxLifecycle(primaryFragment, Lifecycle.State.RESUMED);
                            compositeCallback.getClass();
                            ArrayList arrayList3 = new ArrayList();
                            Iterator it2 = ((CopyOnWriteArrayList) compositeCallback.target).iterator();
                            if (it2.hasNext()) {
                                throw HashCombiner.unexpectedElement(it2);
                            }
                            arrayList.add(arrayList3);
                        }
                        // commitNow applies the caps at once, before the collected lists are
                        // reversed and passed to CompositeCallback.runAll one by one. An empty
                        // transaction skips both steps.
                        if (!transaction.isEmpty()) {
                            transaction.commitNow();
                            Collections.reverse(arrayList);
                            for (List callbackList : (ArrayList<List>) arrayList) {
                                compositeCallback.getClass();
                                CompositeCallback.runAll(callbackList);
                            }
                        }
                    }
                }
            }
        }
    }
}
