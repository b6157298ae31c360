package app.ui.binding2;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import binding.LayoutBinding;

/** The view holder of a thumbnail with a progress indicator */
public final class ProgressThumbnailBinding implements LayoutBinding {
	
	/** The progress indicator view */
	public final CircularProgressIndicator progress;
	
	/** The thumbnail view */
	public final ImageView thumbnail;
	
	/** The bordered image view */
	public final BorderedImageView avatar;
	
	/** The caption view */
	public final TextView caption;
	
	
	/**
	 * Stores the four views as passed, with no null checks. The fields are final, but the views
	 * they point to stay mutable through them.
	 */
	public ProgressThumbnailBinding(final CircularProgressIndicator progress, final ImageView thumbnail, final BorderedImageView avatar, final TextView caption) {
		this.progress = progress;
		this.thumbnail = thumbnail;
		this.avatar = avatar;
		this.caption = caption;
	}
}
