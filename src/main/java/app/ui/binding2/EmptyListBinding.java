package app.ui.binding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.HeaderBinding;
import binding.LayoutBinding;

/** The view holder of a list screen with empty, error and loading states (the templates list) */
public final class EmptyListBinding implements LayoutBinding {

	/** The root view container */
	public final ConstraintLayout root;

	/** Shown when the list has no items */
	public final TextView emptyView;

	/** The error block: its retry button, message and title */
	public final HeaderBinding errorHeader;

	/** The content shown once loaded */
	public final View contentView;

	/** Shown while loading */
	public final ProgressBar loadingView;

	/** The list */
	public final RecyclerView list;

	/** The top bar */
	public final HeaderBinding header;

	/** Views are stored as passed, in BindingFactory's order. */
	public EmptyListBinding(final ConstraintLayout root, final TextView emptyView, final HeaderBinding errorHeader, final View contentView, final ProgressBar loadingView, final RecyclerView list, final HeaderBinding header) {
		this.root = root;
		this.emptyView = emptyView;
		this.errorHeader = errorHeader;
		this.contentView = contentView;
		this.loadingView = loadingView;
		this.list = list;
		this.header = header;
	}
}
