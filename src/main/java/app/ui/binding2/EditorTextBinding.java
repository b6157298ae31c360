package app.ui.binding2;

import android.widget.LinearLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView;

import binding.LayoutBinding;

/** The view holder of the text editor layout (fragment_editor_text); the root is not kept */
public final class EditorTextBinding implements LayoutBinding {

	/** The barrier above the colour and typeface panels (bottomBarrier) */
	public final Barrier bottomAnchor;

	/** The text actions (editorTextActionsView) */
	public final EditorTextActionsView actionsView;

	/** The colour panel (editorTextColorParentView) */
	public final LinearLayout colorPanel;

	/** The list of colours (editorTextColorRecyclerView) */
	public final RecyclerView colorList;

	/** The text input (editorTextInputText) */
	public final AutoSizeEditText editText;

	/** The space that the keyboard takes (editorTextKeyboardSpace) */
	public final Space container;

	/** The typeface panel (editorTextTypefaceParentView) */
	public final LinearLayout fontPanel;

	/** The list of typefaces (editorTextTypefaceRecyclerView) */
	public final RecyclerView fontList;

	public EditorTextBinding(final Barrier bottomAnchor, final EditorTextActionsView actionsView, final LinearLayout colorPanel, final RecyclerView colorList, final AutoSizeEditText editText, final Space container, final LinearLayout fontPanel, final RecyclerView fontList) {
		this.bottomAnchor = bottomAnchor;
		this.actionsView = actionsView;
		this.colorPanel = colorPanel;
		this.colorList = colorList;
		this.editText = editText;
		this.container = container;
		this.fontPanel = fontPanel;
		this.fontList = fontList;
	}
}
