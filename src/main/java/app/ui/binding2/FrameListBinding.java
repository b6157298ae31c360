package app.ui.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;

import binding.LayoutBinding;
import app.ui.binding.HeaderBinding;

/** The view holder of a frame layout with a list */
public final class FrameListBinding implements LayoutBinding {
	
	/** The root frame view */
	public final CustomFrameLayout frame;
	
	/** The header view bindings */
	public final HeaderBinding overlay;
	
	/** The container for controls */
	public final ConstraintLayout controls;
	
	/** The RecyclerView of the list */
	public final RecyclerView list;
	
	
	/**
	 * The nested HeaderBinding is kept whole, so the header views are reached through overlay. The
	 * four references are stored as passed, null included.
	 */
	public FrameListBinding(final CustomFrameLayout frame, final HeaderBinding overlay, final ConstraintLayout controls, final RecyclerView list) {
		this.frame = frame;
		this.overlay = overlay;
		this.controls = controls;
		this.list = list;
	}
}
