/*
 * Page-change callback whose behaviour depends on kind. Kind 2, made by the no-argument
 * constructor, fans each event out to the list of callbacks held in target; kind 0 treats target
 * as the images editor fragment and keeps its page selection in step; kind 1 ignores every event.
 * Dispatch iterates the list directly, so adding or removing callbacks from inside a callback can
 * raise ConcurrentModificationException, which is rethrown as IllegalStateException.
 */
package app.editor6;

import app.pagecallback.PageChangeCallback;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import kotlin.reflect.KProperty;

public final class MultiCallback extends PageChangeCallback {
    public final int kind;
    public final Object target;

    /**
     * The fan-out form starts with an empty list of initial capacity 3.
     */
    public MultiCallback() {
        this.kind = 2;
        this.target = new ArrayList(3);
    }

    private final void resetIndex(int i) {
    }

    private final void resetFrame(int i, float f, int i2) {
    }

    @Override // app.pagecallback.PageChangeCallback
    public final void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                try {
                    // Unchecked cast: for dispatching kinds, target must be a list of
                    // PageChangeCallback, or a ClassCastException follows when an element is read.
                    for (PageChangeCallback callback : (ArrayList<PageChangeCallback>) this.target) {
                        callback.onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
        }
    }

    @Override // app.pagecallback.PageChangeCallback
    public void onLayoutChanged(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                return;
            case 2:
                try {
                    for (PageChangeCallback callback : (ArrayList<PageChangeCallback>) this.target) {
                        callback.onLayoutChanged(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
            default:
                return;
        }
    }

    @Override // app.pagecallback.PageChangeCallback
    public final void onPageSelected(int position) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    // Selects the page in the view model, then scrolls the thumbnail strip to the
                    // same index so it follows the pager.
                    ImagesEditorFragment fragment = (ImagesEditorFragment) target;
                    KProperty[] kPropertyArr = ImagesEditorFragment.bindingProperties;
                    fragment.getViewModel().selectPage(position);
                    fragment.getBinding12().thumbsRecycler.smoothScrollToPosition(position);
                    return;
                }
            case 1:
                return;
            default:
                try {
                    // Kind 2 and any kind above 2 reach this fan-out.
                    for (PageChangeCallback callback : (ArrayList<PageChangeCallback>) target) {
                        callback.onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
        }
    }

    /**
     * The caller picks kind and target together; target must be the fragment for kind 0 and the
     * callback list for kinds that dispatch.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
