package app.editor3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.stories.BaseStoriesFragment;
import unnamed.ValueFactory;

/**
 * Keeps layoutListener registered on the activity's decor view between onViewCreated and onDestroyView.
 */
public abstract class LayoutListenerFragment extends BaseStoriesFragment {
    public final ValueFactory layoutCallback = new ValueFactory(15);
    public final LayoutListener layoutListener = new LayoutListener(this, 0);

    public LayoutListenerFragment(int layoutRes) {
        super(layoutRes);
    }

    public abstract Function1 getItemClickHandler();

    public Function0 getLayoutCallback() {
        return this.layoutCallback;
    }

    /**
     * Removes the listener added in onViewCreated before calling super.onDestroyView. If the activity, window, decor view or
     * observer is missing, nothing is removed.
     */
    @Override
    public final void onDestroyView() {
        ViewTreeObserver viewTreeObserver;
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null && (viewTreeObserver = decorView.getViewTreeObserver()) != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener);
                }
            }
        }
        super.onDestroyView();
    }

    /**
     * Registers only after super.onViewCreated has run. This pairs with the removal in onDestroyView, so a fragment whose
     * view is gone stops receiving layout callbacks.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ViewTreeObserver viewTreeObserver;
        if (view == null) {
            throw null;
        }
        super.onViewCreated(view, bundle);
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null && (viewTreeObserver = decorView.getViewTreeObserver()) != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
                }
            }
        }
    }
}
