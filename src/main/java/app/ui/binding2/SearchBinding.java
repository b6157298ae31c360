package app.ui.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.EditorSearchView;

import binding.LayoutBinding;
import app.layout.TwoViewBinding;

/** The view holder of the search screen */
public final class SearchBinding implements LayoutBinding {
	
	/** The container for content */
	public final FrameLayout root;
	
	/** The search screen header view */
	public final TwoViewBinding header;
	
	/** The empty state text view */
	public final TextView emptyText;
	
	/** The clear button view */
	public final ImageView clearButton;
	
	/** The list with search results */
	public final RecyclerView results;
	
	/** The search bar */
	public final EditorSearchView search;
	
	/** The divider view */
	public final View divider;
	
	/** The inner container */
	public final LinearLayout container;
	
	
	/**
	 * header is a TwoViewBinding kept whole, so its views are reached through it. All eight
	 * references are stored as passed, without null checks.
	 */
	public SearchBinding(final FrameLayout root, final TwoViewBinding header, final TextView emptyText, final ImageView clearButton, final RecyclerView results, final EditorSearchView search, final View divider, final LinearLayout container) {
		this.root = root;
		this.header = header;
		this.emptyText = emptyText;
		this.clearButton = clearButton;
		this.results = results;
		this.search = search;
		// divider is typed as plain View, so any view passed here is accepted.
		this.divider = divider;
		this.container = container;
	}

	/** The search bar's text field, under the name that the stickers search reads it by (MultiActionClickListener kind 16). */
	public EditText getSearchField() {
		return search.binding.editorSearchTextView;
	}

	/** The view a snackbar is anchored to, under the name that the editor's message handler reads it by (EditorActionHandler): the divider (BindingFactory kind 14 binds R.id.snackbarAnchor to it). */
	public View getSnackbarAnchor() {
		return divider;
	}
}
