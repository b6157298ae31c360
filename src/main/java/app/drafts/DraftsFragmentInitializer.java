/*
 * Builds values for a DraftsFragment on demand, chosen by kind. Kind 0 builds a Koin
 * ParametersHolder whose only parameter is the fragment's activity. Any other kind builds the
 * fragment's DraftsAdapter. It uses the fragment's ImageLoading value, the view model's
 * DurationFormatter and DateFormatHolder, and two click callbacks bound to the fragment.
 */
package app.drafts;

import app.callbacks.DraftOptionsCallback;
import org.koin.core.parameter.ParametersHolder;
import app.di2.ApkHelper;
import app.effects7.ImageLoading;
import app.flow.CallbackAdapter;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class DraftsFragmentInitializer implements Function0 {
    public final int kind;

    public final DraftsFragment fragment;

    public DraftsFragmentInitializer(DraftsFragment draftsFragment, int kind) {
        this.kind = kind;
        this.fragment = draftsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        final int kind = this.kind;
        final DraftsFragment draftsFragment = this.fragment;
        return switch (kind) {
            case 0 -> {
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so kind 0 must be invoked while the fragment is attached.
                Object[] objArr = {draftsFragment.requireActivity()};
                yield new ParametersHolder(ArraysKt.toMutableList(objArr), null);
            }
            default -> new DraftsAdapter((ImageLoading) draftsFragment.lazyState.getValue(), draftsFragment.getViewModel().draftsRepository, draftsFragment.getViewModel().settings, new CallbackAdapter(draftsFragment, 6), new DraftOptionsCallback(draftsFragment));
        };
    }
}
