/*
 * Supplies values to a GalleryFragment on demand, and kind picks which one. Kind 0 gives a
 * ParametersHolder wrapping the fragment, 1 the GalleryArgs from its arguments, 2 the media type
 * of those args and 3 a GalleryScrollListener. Any other kind triggers a vibration and returns
 * Unit. Each call recomputes its value, so kind 3 yields a new listener every time.
 */
package app.gallery4;

import android.os.Parcelable;

import org.koin.core.parameter.ParametersHolder;
import app.firebase.CompositeDispatcher;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class GalleryArgsProvider implements Function0 {
    public final int kind;
    public final GalleryFragment owner;

    public GalleryArgsProvider(final GalleryFragment galleryFragment, final int kind) {
        this.kind = kind;
        this.owner = galleryFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        final int kind = this.kind;
        final GalleryFragment galleryFragment = this.owner;
        switch (kind) {
            case 0: {
                Object[] arr = {galleryFragment};
                return new ParametersHolder(ArraysKt.toMutableList(arr), null);
            }
            case 1: {
                // Reads the key that GalleryFragmentFactory.newGalleryFragment writes.
                // requireArguments throws IllegalStateException if no arguments were set.
                Parcelable parcelable = galleryFragment.requireArguments().getParcelable("GALLERY_ARGS");
                GalleryArgs galleryArgs;
                if (parcelable != null) {
                    galleryArgs = (GalleryArgs) parcelable;
                } else {
                    // A missing value is reported through Failures.fail, and if that returns, null
                    // is handed back.
                    errors.Failures.fail("'parcelable' data must be set!");
                    galleryArgs = null;
                }
                return galleryArgs;
            }
            case 2: {
                return galleryFragment.getArgs().galleryMediaType;
            }
            case 3: {
                return new GalleryScrollListener(galleryFragment);
            }
            default: {
                galleryFragment.getGalleryViewModel().getSettings().vibrate(2L);
                return Unit.INSTANCE;
            }
        }
    }
}
