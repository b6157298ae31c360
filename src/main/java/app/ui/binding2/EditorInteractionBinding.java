package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import binding.LayoutBinding;

/** The view holder of the interaction-on-video layout (fragment_editor_interaction_on_video) */
public final class EditorInteractionBinding implements LayoutBinding {

	/** The cancel button (editorInteractionCancelBtn) */
	public final TextView cancelButton;

	/** The done button (editorInteractionDoneBtn) */
	public final TextView doneButton;

	/** The pager of the question and quiz drawables (editorInteractionDrawableViewPager) */
	public final ViewPager drawablePager;

	/** The dimming view behind the interaction (editorInteractionFadeView) */
	public final ImageView fadeView;

	/** The container that the interaction view is added to (editorInteractionViewContainer) */
	public final FrameLayout viewContainer;

	/** The layout's root */
	public final ConstraintLayout rootView;

	/** The list of interests (interactionInterestRecyclerView) */
	public final RecyclerView interestRecyclerView;

	public EditorInteractionBinding(final TextView cancelButton, final TextView doneButton, final ViewPager drawablePager, final ImageView fadeView, final FrameLayout viewContainer, final ConstraintLayout rootView, final RecyclerView interestRecyclerView) {
		this.cancelButton = cancelButton;
		this.doneButton = doneButton;
		this.drawablePager = drawablePager;
		this.fadeView = fadeView;
		this.viewContainer = viewContainer;
		this.rootView = rootView;
		this.interestRecyclerView = interestRecyclerView;
	}
}
