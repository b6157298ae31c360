package app.cover;

import android.os.Bundle;

import androidx.lifecycle.SwitchedObserver;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class CoverSupplier implements Function0 {

    public final int index;
    public final CoverImageFragment owner;

    @Override
    public final Object invoke() {
        // index picks the result: 0 the recording flag from the bundle returned by n0, 1 DI
        // parameters holding the fragment, any other a SwitchedObserver built on the fragment.
        switch (index) {
            case 0: {
                Bundle bundle = owner.requireArguments();
                // A missing key counts as enabled.
                return Boolean.valueOf(bundle.getBoolean("ENABLE_RECORDING_WITHOUT_MASK", true));
            }
            case 1: {
                Object[] params = {owner};
                return new org.koin.core.parameter.ParametersHolder(ArraysKt.toMutableList(params), null);
            }
            default: {
                return new SwitchedObserver(owner, 4);
            }
        }
    }

    public CoverSupplier(CoverImageFragment fragment, int index) {
        this.index = index;
        owner = fragment;
    }
}
