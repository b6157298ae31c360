package app.ui.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A helper class to store Context.
 */
public final class ContextHolder {
	public final Context context;
	
	/**
	 * The given Context stays reachable for as long as this holder does.
	 */
	public ContextHolder(@NonNull  Context context) {
		this.context = context;
	}
}
