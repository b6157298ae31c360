package app.ui.binding2;

import android.view.SurfaceView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout;
import com.fenriro.sdk.veui.ui.widget.BoardView;

import binding.LayoutBinding;
import app.ui.binding.EffectItemBinding;
import app.ui.binding.HeaderBinding;

/** The view holder of a player layout with a board */
public final class BoardPlayerBinding implements LayoutBinding {
	
	/** The container for content */
	public final ConstraintLayout root;
	
	/** The list of board items */
	public final RecyclerView list;
	
	/** The board view */
	public final BoardView board;
	
	/** The generic header view */
	public final HeaderBinding header;
	
	/** The effect item bindings */
	public final EffectItemBinding toolbar;
	
	/** The container for footer */
	public final ConstraintLayout footer;
	
	/** The overlay header view */
	public final HeaderBinding overlay;
	
	/** The rounded container of the surface view */
	public final RoundedConstraintLayout card;
	
	/** The cover image view */
	public final ImageView cover;
	
	/** The surface view */
	public final SurfaceView surface;
	
	/** The container of text editor controls */
	public final TextEditorBinding controls;
	
	/** The badge header view */
	public final HeaderBinding badge;
	
	/** The list of items */
	public final RecyclerView items;
	
	
	/**
	 * Three HeaderBinding arguments (header, overlay, badge) and two RecyclerViews (list, items)
	 * share types, as do root and footer. A swapped argument compiles and binds the wrong view, so
	 * call sites must keep this order.
	 */
	public BoardPlayerBinding(final ConstraintLayout root, final RecyclerView list, final BoardView board, final HeaderBinding header, final EffectItemBinding toolbar, final ConstraintLayout footer, final HeaderBinding overlay, final RoundedConstraintLayout card, final ImageView cover, final SurfaceView surface, final TextEditorBinding controls, final HeaderBinding badge, final RecyclerView items) {
		this.root = root;
		this.list = list;
		this.board = board;
		this.header = header;
		this.toolbar = toolbar;
		this.footer = footer;
		this.overlay = overlay;
		this.card = card;
		this.cover = cover;
		this.surface = surface;
		// controls is a TextEditorBinding, not TextEditorBinding2; the nested binding is kept
		// whole, so its views are reached through it.
		this.controls = controls;
		// The effects list is the panel that the text controls fold away while a text is edited.
		controls.expandableLayout = list;
		this.badge = badge;
		this.items = items;
	}
}
