package collection;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

/**
 * The view-to-fragment map that FragmentRetriever fills while it looks for the fragment holding a
 * view (an ArrayMap, as Glide keeps it).
 */
public final class KeyedMap extends ArrayMap<View, Fragment> {
}
