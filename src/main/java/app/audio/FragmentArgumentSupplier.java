/*
 * Lazily supplies one value taken from a CategoriesFragment, and mode selects which. Mode 0 builds
 * a Koin ParametersHolder holding the activity's base context. Mode 1 reads the "category"
 * parcelable from the fragment arguments, and every other mode reads the "type" serializable as a
 * TagType.
 */
package app.audio;

import android.os.Bundle;

import java.io.Serializable;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

import app.parcel.route.AspectRequest;
import app.parcel.route.TagType;
import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import org.koin.core.parameter.ParametersHolder;

public final class FragmentArgumentSupplier implements Function0 {
    public final int mode;
    public final CategoriesFragment fragment;

    public FragmentArgumentSupplier(CategoriesFragment categoriesFragment, int mode) {
        this.mode = mode;
        this.fragment = categoriesFragment;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        androidx.fragment.app.Fragment host = this.fragment;
        switch (mode) {
            case 0:
                // requireActivity throws if the fragment is not attached, so mode 0 must only be
                // invoked after attachment.
                return new ParametersHolder(ArraysKt.toMutableList(new Object[]{host.requireActivity().getBaseContext()}), null);
            case 1:
                Bundle bundle = host.getArguments();
                if (bundle != null) {
                    // Returns null when there are no arguments or no "category" entry.
                    return (AspectRequest) bundle.getParcelable("category");
                }
                return null;
            default:
                Bundle bundle2 = host.getArguments();
                Serializable serializable = null;
                if (bundle2 != null) {
                    serializable = bundle2.getSerializable("type");
                }
                // A value of any type other than TagType counts as missing, the same as an absent
                // entry.
                TagType tagType = serializable instanceof TagType ? (TagType) serializable : null;
                if (tagType != null) {
                    return tagType;
                }
                // A missing or mistyped "type" is reported through Assertions instead of being
                // returned as null.
                Assertions.throwIllegalArgumentMessage("Required value was null.");
                return null;
        }
    }
}
