/*
 * One Function0 type serves as several GarneRexFragment lambdas, and the kind fixed at
 * construction chooses the body. Each body reaches back into the fragment: its permission
 * launcher, view model, dialog, activity, arguments, or its lazily held args and lazyHelper.
 */
package app.audio;

import android.app.Dialog;
import android.os.Parcelable;

import app.browser.BrowserMode;
import app.effects7.ImageLoading;
import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import org.koin.core.parameter.ParametersHolder;

/**
 * GarneRexFragment actions by kind. 0 passes audioPermission to permissionLauncher, 1 forwards
 * back, 2 builds ParametersHolder, 3 reads args, 4 builds the TrackAdapter, and any other kind posts
 * StopEvent.
 */
public final class ScreenLambda implements Function0 {

	public final int kind;

	public final GarneRexFragment target;

	public ScreenLambda(final GarneRexFragment target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Object invoke() {
		switch(kind) {
			case 0:
				target.permissionLauncher.launch(target.audioPermission);
				return Unit.INSTANCE;
			case 1:
				final GarneRexFragment.Companion fragment =
					GarneRexFragment.Companion;
				// Back is forwarded to the dialog only in BrowserMode.LOCAL. In any other mode, or
				// when there is no dialog, nothing happens.
				if (target.getViewModel().getMode() == BrowserMode.LOCAL) {
					final Dialog dialog = target.getDialog();
					if (dialog != null) {
						dialog.onBackPressed();
					}
				}
				return Unit.INSTANCE;
			case 2:
				// The single parameter is the activity's base context. requireActivity throws if
				// the fragment is not attached.
				final Object[] params = {target.requireActivity().getBaseContext()};
				return new ParametersHolder(ArraysKt.toMutableList(params), null);
			case 3:
				final GarneRexFragment.Companion args =
					GarneRexFragment.Companion;
				final Parcelable parcelable = target.requireArguments().getParcelable("EXTRA_AUDIO_BROWSER_ARGS");
				GarneRexArgs browserArgs;
				if (parcelable != null) {
					browserArgs = (GarneRexArgs) parcelable;
				} else {
					// A missing EXTRA_AUDIO_BROWSER_ARGS entry is reported through the assertion
					// helper.
					Assertions.throwIllegalArgumentMessage("'parcelable' data must be set!");
					browserArgs = null;
				}
				return browserArgs;
			case 4:
				// The adapter's last parameter, named categoryId there, receives the minimum track
				// duration in milliseconds from the fragment's args.
				return new TrackAdapter((ImageLoading) target.lazyHelper.getValue(), target.itemListener, target.getViewModel().getDurationFormatter(), target.getViewModel().getValidator(), ((GarneRexArgs)target.args.getValue()).getMinTrackDurationMs());
			default:
				target.getViewModel().getActions().tryEmit(StopEvent.INSTANCE);
				return Unit.INSTANCE;
		}
	}
}
