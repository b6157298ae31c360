/*
 * Supplies one fragment argument on demand: kind 0 reads the volume int, and any other kind reads
 * the availability boolean from the fragment's arguments bundle.
 */
package app.editor.dialogs;


import kotlin.jvm.functions.Function0;

public final class ArgumentProvider implements Function0 {
    public final int kind;
    public final EditVolumeFragment fragment;

    public ArgumentProvider(EditVolumeFragment editVolumeFragment, int kind) {
        this.kind = kind;
        this.fragment = editVolumeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        androidx.fragment.app.Fragment baseFragment = this.fragment;
        switch (kind) {
            case 0:
                return Integer.valueOf(baseFragment.requireArguments().getInt("EXTRA_VOLUME"));
            default:
                // A missing availability flag reads as false. A missing volume reads as
                // Bundle.getInt's default of 0. requireArguments throws if the fragment has no
                // arguments.
                return Boolean.valueOf(baseFragment.requireArguments().getBoolean("EXTRA_AVAILABLE", false));
        }
    }
}
