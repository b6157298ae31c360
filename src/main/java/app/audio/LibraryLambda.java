/*
 * Actions for GarneRexBottomSheet, chosen by kind. Kind 0 launches the permission request for
 * readAudioPermission. Kind 1 forwards a back press to the dialog when one exists. Any other kind
 * reads the GarneRexV2Args parcelable from the fragment arguments.
 */
package app.audio;

import android.app.Dialog;
import android.os.Parcelable;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LibraryLambda implements Function0 {

	public final int kind;

	public final GarneRexBottomSheet target;

	public LibraryLambda(final GarneRexBottomSheet target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Object invoke() {
		switch(kind) {
			case 0:
				target.permissionLauncher.launch(target.readAudioPermission);
				return Unit.INSTANCE;
			case 1:
				final GarneRexBottomSheet.Companion companion =
					GarneRexBottomSheet.Companion;
				final Dialog dialog = target.getDialog();
				if (dialog != null) {
					dialog.onBackPressed();
				}
				return Unit.INSTANCE;
			default:
				final GarneRexBottomSheet.Companion args =
					GarneRexBottomSheet.Companion;
				final Parcelable parcelable = target.requireArguments().getParcelable("EXTRA_MUSIC_LIBRARY_ARGS");
				GarneRexV2Args libraryArgs;
				if (parcelable != null) {
					libraryArgs = (GarneRexV2Args) parcelable;
				} else {
					// A missing EXTRA_MUSIC_LIBRARY_ARGS entry is reported through the assertion
					// helper with a message saying the data must be set.
					Assertions.throwIllegalArgumentMessage("'parcelable' data must be set!");
					libraryArgs = null;
				}
				return libraryArgs;
		}
	}
}
