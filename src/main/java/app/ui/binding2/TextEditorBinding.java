package app.ui.binding2;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView;

import binding.LayoutBinding;

/** The view holder of the text editing panel (textContainer) */
public final class TextEditorBinding implements LayoutBinding {
	
	/** The container of the panel, kept above the soft keyboard */
	public final ConstraintLayout toolsPanel;
	
	/** The done button */
	public final TextView applyButton;
	
	/** The text input */
	public final AutoSizeEditText keyboardView;
	
	/** The scroll view of the text input, kept above the soft keyboard */
	public final NestedScrollView bottomBar;
	
	/** The text actions view */
	public final EditorV2TextActionsView actionsView;
	
	/** The list of colours */
	public final RecyclerView overlayList;
	
	/** The list of typefaces */
	public final RecyclerView textList;

	/**
	 * The panel that folds away while a text is edited and opens again after (the template editor's uiState collector,
	 * animateExpand): the screen's effects list, which its binding hands over (BoardPlayerBinding); none until then.
	 */
	public android.view.View expandableLayout;

	/** The text input, under the names the template editor's steps read (EditorLambda2) */
	public final AutoSizeEditText editText;
	public final AutoSizeEditText textInput;
	
	
	/**
	 * The same views under the names the template editor reads: the panel as root, the text input
	 * as editText (textInput in the template editor's playback step), and its two style lists in the layout's order (colours first, then typefaces).
	 */
	public ConstraintLayout getRoot() {
		return toolsPanel;
	}


	public RecyclerView getPrimaryList() {
		return overlayList;
	}

	public RecyclerView getSecondaryList() {
		return textList;
	}

	public TextEditorBinding(final ConstraintLayout toolsPanel, final TextView applyButton, final AutoSizeEditText keyboardView, final NestedScrollView bottomBar, final EditorV2TextActionsView actionsView, final RecyclerView overlayList, final RecyclerView textList) {
		this.toolsPanel = toolsPanel;
		this.applyButton = applyButton;
		this.keyboardView = keyboardView;
		this.bottomBar = bottomBar;
		this.actionsView = actionsView;
		this.overlayList = overlayList;
		this.textList = textList;
		this.editText = keyboardView;
		this.textInput = keyboardView;
	}
}
