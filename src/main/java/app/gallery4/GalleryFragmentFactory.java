/*
 * Creates gallery fragments with their arguments already attached. Each method builds one fragment
 * and stores the given args in its bundle under a single fixed key.
 */
package app.gallery4;

import kotlin.Pair;
import kotlin.TuplesKt;

import connectivity.ApplicationContextHelper;

public class GalleryFragmentFactory {
    public static final GalleryFragment newGalleryFragment(final GalleryArgs galleryArgs) {
        final GalleryFragment galleryFragment = new GalleryFragment();
        final Pair[] pair = new Pair[1];
        // GALLERY_ARGS is the key that GalleryArgsProvider reads back, so renaming it here alone
        // would leave that lookup empty.
        final String s = "GALLERY_ARGS";
        pair[0] = TuplesKt.to((Object) s, (Object) galleryArgs);
        galleryFragment.setArguments(ApplicationContextHelper.toBundle(pair));
        return galleryFragment;
    }

    public static final GalleryPagerFragment newArgumentsFragment(final GalleryPagerArgs galleryPagerArgs) {
        final GalleryPagerFragment galleryPagerFragment = new GalleryPagerFragment();
        final Pair[] pair = new Pair[1];
        // EXTRA_ARGUMENTS is the only key in the pager fragment's bundle.
        final String s = "EXTRA_ARGUMENTS";
        pair[0] = TuplesKt.to((Object) s, (Object) galleryPagerArgs);
        galleryPagerFragment.setArguments(ApplicationContextHelper.toBundle(pair));
        return galleryPagerFragment;
    }
}
