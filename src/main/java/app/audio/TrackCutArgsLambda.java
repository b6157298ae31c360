/*
 * Both branches read from the bottom sheet only when invoked. requireActivity and requireArguments
 * throw IllegalStateException if the sheet has no activity or no arguments at that point.
 */
package app.audio;

import android.os.Parcelable;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import org.koin.core.parameter.ParametersHolder;

/**
 * The result depends on kind. Kind 0 builds ParametersHolder from the base context, and every other kind
 * returns the track cut arguments.
 */
public final class TrackCutArgsLambda implements Function0 {

	public final int kind;

	public final TrackCutBottomSheet target;

	public TrackCutArgsLambda(final TrackCutBottomSheet target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Object invoke() {
		switch(kind) {
			case 0:
				final Object[] params = {target.requireActivity().getBaseContext()};
				return new ParametersHolder(ArraysKt.toMutableList(params), null);
			default:
				final Parcelable parcelable = target.requireArguments().getParcelable("EXTRA_TRACK_CUT_ARGS");
				TrackCutArgs cutArgs;
				if (parcelable != null) {
					cutArgs = (TrackCutArgs) parcelable;
				} else {
					// A missing EXTRA_TRACK_CUT_ARGS entry is reported through the assertion
					// helper with a message saying the data must be set.
					Assertions.throwIllegalArgumentMessage("'parcelable' data must be set!");
					cutArgs = null;
				}
				return cutArgs;
		}
	}
}
