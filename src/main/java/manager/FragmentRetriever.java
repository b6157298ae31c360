package manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.Map;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import collection.KeyedMap;

/**
 * Glide's RequestManagerRetriever as GlideImageLoader walks it for a view: the request manager of a
 * context, a fragment or an activity, the view-to-fragment map it fills while it looks for the
 * fragment that holds a view, and the helpers of that walk.
 */
public final class FragmentRetriever {

    public final RequestManagerRetriever retriever;
    /** Each fragment's root view to the fragment, filled and cleared around one look-up. */
    public final KeyedMap viewFragments = new KeyedMap();

    public FragmentRetriever(RequestManagerRetriever retriever) {
        this.retriever = retriever;
    }

    public RequestManager forContext(Context context) {
        return retriever.get(context);
    }

    public RequestManager forFragment(Fragment fragment) {
        return retriever.get(fragment);
    }

    public RequestManager forActivity(FragmentActivity activity) {
        return retriever.get(activity);
    }

    /** The activity that context is or wraps, or null when it wraps none. */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /** Puts each fragment that has a view, and each of its child fragments, into result by its view. */
    public static void collectFragments(Collection<Fragment> fragments, Map<View, Fragment> result) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || fragment.getView() == null) {
                continue;
            }
            result.put(fragment.getView(), fragment);
            collectFragments(fragment.getChildFragmentManager().getFragments(), result);
        }
    }
}
