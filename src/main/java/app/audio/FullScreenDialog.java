package app.audio;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class FullScreenDialog extends BottomSheetDialog {

	public final int behavior;

	public FullScreenDialog(final Context context, final int themeId, final int behavior) {
		super(context, themeId);
		this.behavior = behavior;
	}

	@Override
	public void onBackPressed() {
		// Behavior 1 dismisses on back. Any other value keeps the sheet dialog's back handling.
		switch(behavior) {
			case 1:
				dismiss();
				break;
			default:
				super.onBackPressed();
		}
	}
}
