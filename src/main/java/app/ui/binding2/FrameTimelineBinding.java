package app.ui.binding2;

import android.widget.TextView;

import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;

import binding.LayoutBinding;
import app.ui.binding.HeaderBinding;

/** The view holder of a frame layout with a timeline */
public final class FrameTimelineBinding implements LayoutBinding {
	
	/** The root frame view */
	public final CustomFrameLayout frame;
	
	/** The header view bindings */
	public final HeaderBinding overlay;
	
	/** The label view */
	public final TextView label;
	
	/** The timeline items container */
	public final TimelineContainerV2View timeline;
	
	
	/**
	 * The header views stay inside the nested overlay binding, while label and timeline are stored
	 * directly. No argument is checked, so a null shows up only on first use.
	 */
	public FrameTimelineBinding(final CustomFrameLayout frame, final HeaderBinding overlay, final TextView label, final TimelineContainerV2View timeline) {
		this.frame = frame;
		this.overlay = overlay;
		this.label = label;
		this.timeline = timeline;
	}
}
