package app.ui.helpers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * A helper class to store RequestManager (provided by Glide.with(Fragment)) instance
 * associated with fragment's lifecycle.
 */
public final class GlideRequestHolder {
	public final RequestManager requestManager;

	public GlideRequestHolder(@NonNull Fragment fragment) {
		// Glide.with(Fragment) binds requests to this fragment's lifecycle, so the fragment must
		// already be attached when this is built.
		this.requestManager = Glide.with(fragment);
	}
}
